/*
 * Shows a list of problem replies in a dialog, each with reply site name, content and creation
 * time, separated by a custom divider and closed with a button. newInstance keeps the list in a
 * field and leaves the arguments Bundle empty, so the list exists only on the instance it creates.
 * ReplyAdapter reads that field directly, and a null list shows no rows.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.ProblemReply;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProblemRepliesDialogFragment extends DialogFragment {

    private List<ProblemReply> replies;
    RecyclerView repliesView;
    Button closeButton;

    /**
     * Use this factory rather than the constructor, because it is the only place replies is set.
     */
    public static ProblemRepliesDialogFragment newInstance(List<ProblemReply> replies) {
        Bundle args = new Bundle();
        ProblemRepliesDialogFragment fragment = new ProblemRepliesDialogFragment();
        fragment.replies = replies;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view to its container itself.
        return inflater.inflate(R.layout.dialog_problem_reply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views can only be looked up once onCreateView's view exists, which is why binding
        // happens here.
        bindViews(view);
    }

    private void bindViews(View view) {
        closeButton = (Button) view.findViewById(R.id.btn_close);
        repliesView = (RecyclerView) view.findViewById(R.id.rv_replies);
        repliesView.setLayoutManager(new LinearLayoutManager(getContext()));
        repliesView.setAdapter(new ReplyAdapter());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the module's own.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.reportquerybiz_divider));
        repliesView.addItemDecoration(dividerItemDecoration);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem_reply, parent, false);
            return new ReplyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder as a ReplyViewHolder, so this check
            // always passes here.
            if (holder instanceof ReplyViewHolder) {
                ((ReplyViewHolder) holder).bind(replies.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null replies list gives zero rows instead of failing.
            return replies == null ? 0 : replies.size();
        }
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView siteText;
        TextView timeText;
        TextView replyText;

        private ReplyViewHolder(View itemView) {
            super(itemView);
            siteText = (TextView) itemView.findViewById(R.id.tv_site);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply);
        }

        void bind(ProblemReply problemReply) {
            siteText.setText(problemReply.getReplySiteName());
            replyText.setText(problemReply.getReplyContent());
            if (problemReply.getCreateTime() != null) {
                // Formatted with the device's default locale using the pattern year.month.day
                // followed by 24-hour time with seconds; the time text is only set when createTime
                // is non-null.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
                timeText.setText(sdf.format(problemReply.getCreateTime()));
            }
        }
    }
}
