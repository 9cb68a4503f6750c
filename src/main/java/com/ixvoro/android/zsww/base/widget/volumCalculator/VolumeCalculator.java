/*
 * Dialog that works out a total volume from rows of length, width, height and amount entered in a
 * list and reports it to a delegate. Instances come from create, which stores the context before
 * setup inflates the layout, starts the list with one empty row and wires the done and cancel
 * buttons. Each row's fields write back into its VolumeCalcItem only when they lose focus, so
 * every action that reads or reshapes the list first moves focus away. Done sums the rows and
 * passes the result to the delegate; cancel passes 0; both dismiss the dialog.
 */
package com.ixvoro.android.zsww.base.widget.volumCalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.scan.VolumeCalcItem;
import com.ixvoro.android.zsww.base.utils.UiTool2;

import java.util.ArrayList;
import java.util.List;

public class VolumeCalculator extends AlertDialog {
    private CalcItemAdapter mAdapter;
    private Context mContext;

    private Button btnDone;
    private RecyclerView rvList;
    TextView tvCancel;

    public interface VolumeCalulatorDelegate {
        void calculateDone(float newVolume);
    }

    private VolumeCalulatorDelegate delegate;

    /**
     * Protected so callers go through create, which sets mContext; setup needs it and would fail
     * without it.
     */
    protected VolumeCalculator(@NonNull Context context) {
        super(context);
    }

    public static VolumeCalculator create(Context context) {
        VolumeCalculator newPopupClass = new VolumeCalculator(context);
        newPopupClass.mContext = context;
        newPopupClass.setup();
        return newPopupClass;
    }


    private void setup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_volume_calculator, null);
        btnDone = view.findViewById(R.id.dialog_volume_calculator_done);
        rvList = view.findViewById(R.id.dialog_volume_calculator_list);
        tvCancel = view.findViewById(R.id.dialog_volume_calculator_cancel);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);

        mAdapter = new CalcItemAdapter();
        // The list always begins with one blank row, whose insert button is visible because it is
        // the last row.
        mAdapter.addOne(0);
        rvList.setAdapter(mAdapter);

        btnDone.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);

        setView(view);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_volume_calculator_done) {
                mAdapter.calculateVolume();
            } else
            if (v.getId() == R.id.dialog_volume_calculator_cancel) {
                mAdapter.cancelCalc();
            }

        }
    };

    public void setDelegate(VolumeCalulatorDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Holds the entered rows; each EditText is tagged with its row position on bind, and the focus
     * listener uses that tag to find which item to update.
     */
    class CalcItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<VolumeCalcItem> dataSource = new ArrayList<>();
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

        /**
         * Clearing focus first makes the field being edited save its text under its current tag
         * before the insert shifts positions and notifyDataSetChanged rebinds every row with new
         * tags.
         */
        public void addOne(int position) {
            View focused = rvList.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
            VolumeCalcItem item = new VolumeCalcItem();
            dataSource.add(position, item);
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = mLayoutInflater.inflate(R.layout.listview_volume_calculator_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            View convertView = viewHolder.itemView;

            VolumeCalcItem calcItem = dataSource.get(position);

            EditText cubicLength = convertView.findViewById(R.id.listview_volume_calculator_item_cubic_length);
            EditText cubicWidth = convertView.findViewById(R.id.listview_volume_calculator_item_cubic_width);
            EditText cubicHeight = convertView.findViewById(R.id.listview_volume_calculator_item_cubic_height);
            EditText amount = convertView.findViewById(R.id.listview_volume_calculator_item_amount);
            Button btnInsertOne = convertView.findViewById(R.id.listview_volume_calculator_item_btn_insert_one);


            cubicLength.setText(UiTool2.stringFromFloat(calcItem.cubicLength, "%.1f", ""));
            cubicWidth.setText(UiTool2.stringFromFloat(calcItem.cubicWidth, "%.1f", ""));
            cubicHeight.setText(UiTool2.stringFromFloat(calcItem.cubicHeight, "%.1f", ""));
            amount.setText(UiTool2.stringFromInt(calcItem.amount, ""));
            // Tags are refreshed on every bind, so after an insert they match the new positions.
            btnInsertOne.setTag(position);

            cubicLength.setTag(position);
            cubicWidth.setTag(position);
            cubicHeight.setTag(position);
            amount.setTag(position);

            btnInsertOne.setOnClickListener(clickListener);
            cubicLength.setOnFocusChangeListener(onFocusChangedListener);
            cubicWidth.setOnFocusChangeListener(onFocusChangedListener);
            cubicHeight.setOnFocusChangeListener(onFocusChangedListener);
            amount.setOnFocusChangeListener(onFocusChangedListener);

            // Only the last row shows its insert button; INVISIBLE keeps the row layout the same
            // width on the others.
            if (position == this.dataSource.size() - 1) {
                btnInsertOne.setVisibility(View.VISIBLE);
            } else {
                btnInsertOne.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return this.dataSource.size();
        }


        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.listview_volume_calculator_item_btn_insert_one) {
                    int num = (int) v.getTag();
                    // The clicked row is the last one, so position plus one appends a row at the
                    // end; with three rows, tag 2 inserts at index 3.
                    addOne(num + 1);
                }
            }
        };

        private View.OnFocusChangeListener onFocusChangedListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Acts only on focus loss, parsing the text into the matching item field, so text
                // still being typed is not yet stored.
                if (!b) {
                    int position = (int) view.getTag();
                    VolumeCalcItem calcItem = dataSource.get(position);
                    EditText editText = (EditText) view;

                    if (view.getId() == R.id.listview_volume_calculator_item_cubic_length) {
                        calcItem.cubicLength = UiTool2.FloatFromString(editText.getText().toString(), 1, false);
                    } else if (view.getId() == R.id.listview_volume_calculator_item_cubic_width) {
                        calcItem.cubicWidth = UiTool2.FloatFromString(editText.getText().toString(), 1, false);
                    } else if (view.getId() == R.id.listview_volume_calculator_item_cubic_height) {
                        calcItem.cubicHeight = UiTool2.FloatFromString(editText.getText().toString(), 1, false);
                    } else if (view.getId() == R.id.listview_volume_calculator_item_amount) {
                        // Amount is parsed as an integer; the three sides as floats, with the same
                        // arguments for each.
                        calcItem.amount = UiTool2.IntegerFromString(editText.getText());
                    }

                }
            }
        };

        public void calculateVolume() {
            // Moving focus to this hidden field makes the row being edited lose focus and store
            // its value before the sum is taken.
            EditText popView = (EditText) findViewById(R.id.dialog_volume_calculator_softime_pop);
            popView.requestFocus();
            float newVolume = 0f;

            for (VolumeCalcItem item : this.dataSource) {
                // Rows with any empty field are skipped rather than counted as zero.
                if (item.cubicLength != null
                        && item.cubicWidth != null
                        && item.cubicHeight != null
                        && item.amount != null
                ) {
                    // Product divided by one million; a row of 100 by 50 by 20 with amount 2 adds
                    // 200000 / 1000000 = 0.2.
                    newVolume = newVolume + item.cubicLength * item.cubicWidth * item.cubicHeight * item.amount / 1000000f;
                }
            }

            if (delegate != null) {
                delegate.calculateDone(newVolume);
            }
            VolumeCalculator.this.dismiss();
        }

        private void cancelCalc() {
            // Cancel still calls the delegate, with 0, so the caller cannot tell it from rows that
            // sum to zero.
            if (delegate != null) {
                delegate.calculateDone(0f);
            }
            VolumeCalculator.this.dismiss();
        }
    }
}
