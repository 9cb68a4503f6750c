/*
 * Computes a fee for carrying cargo up stairs from what the user enters and shows it on screen.
 * The user picks a cargo class and whether there is an elevator, and each change of those radio
 * buttons calls updateUi. updateUi hides every optional input row, shows only the rows that
 * combination needs, and enables the calculate button only when both choices are made. Pressing
 * the button runs doCalc, which reads only the visible rows into a CalcFactor and passes it to the
 * inner CalcRule for the class-specific price. doCalc then applies the large-cargo surcharge and
 * prints the result with two decimals.
 */
package com.ixvoro.android.zsww.usualbiz.view.elevateCalc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.elevatecalc.CalcFactor;

public class ElevateCalcActivity extends BaseActivity {
    RadioButton rbOptionTypeClass1;

    RadioButton rbOptionTypeClass2;

    RadioButton rbOptionHasElevator;

    RadioButton rbOptionNoElevator;

    /**
     * Each container wraps one input row. updateUi toggles its visibility, and getCalcFactor reads
     * the matching EditText only while the container is VISIBLE.
     */
    LinearLayout llFloorWeightContainer;

    LinearLayout llAmountContainer;

    LinearLayout llFloorCountContainer;

    LinearLayout llMaxWeightContainer;

    LinearLayout llAmount40_100_Container;

    LinearLayout llAmount100_120_Container;

    LinearLayout llAmount50_120_Container;

    LinearLayout llAmount120_150_Container;

    LinearLayout llAmount_Gt1Cubic_40_Container;

    private LinearLayout llEdgeMaxLongContainer;

    LinearLayout llEdgeMaxWidthContainer;

    LinearLayout llLargeCargoServiceContainer;

    EditText etFloorWeight;

    EditText etAmount;

    EditText etFloorCnt;

    EditText etMaxWeight;

    EditText etAmount_40_100;

    EditText etAmount_100_120;

    EditText etAmount_50_120;

    EditText etAmount_120_150;

    EditText etAmount_1_40;

    EditText etMaxLong;

    EditText etMaxWidth;

    CheckBox cbxEnableLargeCargoService;

    Button btnCalc;

    TextView tvResult;

    /**
     * Shared click handler that reacts only to the calculate button and ignores any other view it
     * might be attached to.
     */
    private View.OnClickListener onCliskListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnCalc.getId()) {
                doCalc();
            }
        }
    };

    /**
     * Attached to all four radio buttons, so any change of cargo class or elevator choice rebuilds
     * the visible rows and the button state.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateUi();
        }
    };

    /**
     * 检查输入选项是否有效，只检查选项
     *
     * @return 选项是否可用
     */
    private boolean checkCalcInput() {
        // Neither cargo class is chosen, so there is no rule to price with.
        if (!rbOptionTypeClass1.isChecked() && !rbOptionTypeClass2.isChecked()) {
            return false;
        }

        // Neither elevator option is chosen, so the rows that depend on it cannot be decided.
        if (!rbOptionHasElevator.isChecked() && !rbOptionNoElevator.isChecked()) {
            return false;
        }

        return true;
    }

    /**
     * Builds the pricing input from the form, copying a value only when its row is visible. Hidden
     * rows keep CalcFactor's own defaults, so leftover text in a hidden EditText never reaches the
     * price after the user switches options.
     */
    private CalcFactor getCalcFactor() {
        CalcFactor calcFactor = new CalcFactor();
        if (llFloorWeightContainer.getVisibility() == View.VISIBLE)
            calcFactor.weight = UiTool2.FloatFromString(etFloorWeight.getText(), 2, true);
        if (llAmountContainer.getVisibility() == View.VISIBLE)
            calcFactor.amount = UiTool2.intFromString(etAmount.getText().toString(), 0);
        // The fallback here is 1 rather than 0, so an unreadable floor count charges no stair fee:
        // (1 - 1) * 3 = 0.
        if (llFloorCountContainer.getVisibility() == View.VISIBLE)
            calcFactor.flootCount = UiTool2.intFromString(etFloorCnt.getText().toString(), 1);
        if (llMaxWeightContainer.getVisibility() == View.VISIBLE)
            calcFactor.maxWeight = UiTool2.FloatFromString(etMaxWeight.getText().toString(), 2, true);
        if (llAmount40_100_Container.getVisibility() == View.VISIBLE)
            calcFactor.amount_40_100 = UiTool2.intFromString(etAmount_40_100.getText().toString(), 0);
        if (llAmount100_120_Container.getVisibility() == View.VISIBLE)
            calcFactor.amount_100_120 = UiTool2.intFromString(etAmount_100_120.getText().toString(), 0);
        if (llAmount50_120_Container.getVisibility() == View.VISIBLE)
            calcFactor.amount_60_120 = UiTool2.intFromString(etAmount_50_120.getText().toString(), 0);
        if (llAmount120_150_Container.getVisibility() == View.VISIBLE)
            calcFactor.amount_120_150 = UiTool2.intFromString(etAmount_120_150.getText().toString(), 0);
        if (llAmount_Gt1Cubic_40_Container.getVisibility() == View.VISIBLE)
            calcFactor.amount_1m_40 = UiTool2.intFromString(etAmount_1_40.getText().toString(), 0);
        if (llEdgeMaxLongContainer.getVisibility() == View.VISIBLE)
            calcFactor.edge_max_long = UiTool2.FloatFromString(etMaxLong.getText(), 2, true);
        if (llEdgeMaxWidthContainer.getVisibility() == View.VISIBLE)
            calcFactor.edge_max_width = UiTool2.FloatFromString(etMaxWidth.getText(), 2, true);
        // The surcharge flag is read only while its row is shown, and updateUi shows that row only
        // for the no-elevator case.
        if (llLargeCargoServiceContainer.getVisibility() == View.VISIBLE)
            calcFactor.includeLargeCargo = cbxEnableLargeCargoService.isChecked();

        // Read without any visibility check. It is true only when the has-elevator radio is
        // checked, so it is false both for "no elevator" and when neither option is chosen.
        calcFactor.hasElevtor = rbOptionHasElevator.isChecked();


        return calcFactor;
    }

    private void doCalc() {
        CalcFactor calcFactor = getCalcFactor();
        // Any state other than class 2 checked maps to class 1. doCalc is reached only through the
        // button, which checkCalcInput keeps disabled until a class is chosen.
        int rule = rbOptionTypeClass2.isChecked() ? CalcRule.type_class2 : CalcRule.type_class1;
        CalcRule calcRule = new CalcRule();
        double price = calcRule.calcPrice(calcFactor, rule);
        // The large-cargo service raises the whole computed price by half; for example 27.00
        // becomes 40.50.
        if (calcFactor.includeLargeCargo)
            price *= 1.5;
        tvResult.setText(UiTool2.stringFromDouble(price, "%.2f", "-"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because every findViewById there looks up views
        // in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevate_calc);
        initView();
        prepareOptions();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_elevate_calc_toolbar);
        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rbOptionTypeClass1 = findViewById(R.id.activity_elevate_calc_rboption_class1);
        rbOptionTypeClass2 = findViewById(R.id.activity_elevate_calc_rboption_class2);
        rbOptionHasElevator = findViewById(R.id.activity_elevate_calc_rboption_has_elevator);
        rbOptionNoElevator = findViewById(R.id.activity_elevate_calc_rboption_no_elevator);
        llFloorWeightContainer = findViewById(R.id.activity_elevate_calc_et_floor_weight_container);
        llAmountContainer = findViewById(R.id.activity_elevate_calc_amount_container);
        llFloorCountContainer = findViewById(R.id.activity_elevate_calc_et_floor_count_container);
        llMaxWeightContainer = findViewById(R.id.activity_elevate_calc_et_max_weight_container);
        llAmount40_100_Container = findViewById(R.id.activity_elevate_calc_et_amount_40_100_container);
        llAmount100_120_Container = findViewById(R.id.activity_elevate_calc_et_amount_40_120_container);
        llAmount50_120_Container = findViewById(R.id.activity_elevate_calc_et_amount_50_120_container);
        llAmount120_150_Container = findViewById(R.id.activity_elevate_calc_et_amount_120_150_container);
        llAmount_Gt1Cubic_40_Container = findViewById(R.id.activity_elevate_calc_et_amount_one_ge_1_cubic_le_40_container);
        llEdgeMaxLongContainer = findViewById(R.id.activity_elevate_calc_et_max_edge_length_container);
        llEdgeMaxWidthContainer = findViewById(R.id.activity_elevate_calc_et_max_edge_width_container);
        llLargeCargoServiceContainer = findViewById(R.id.activity_elevate_calc_include_large_cargo_service_container);
        etFloorWeight = findViewById(R.id.activity_elevate_calc_et_floor_weight);
        etAmount = findViewById(R.id.activity_elevate_calc_amount);
        etFloorCnt = findViewById(R.id.activity_elevate_calc_et_floor_count);
        etMaxWeight = findViewById(R.id.activity_elevate_calc_et_max_weight);
        etAmount_40_100 = findViewById(R.id.activity_elevate_calc_et_amount_40_100);
        etAmount_100_120 = findViewById(R.id.activity_elevate_calc_et_amount_100_120);
        etAmount_50_120 = findViewById(R.id.activity_elevate_calc_et_amount_50_120);
        etAmount_120_150 = findViewById(R.id.activity_elevate_calc_et_amount_120_150);
        etAmount_1_40 = findViewById(R.id.activity_elevate_calc_et_amount_one_ge_1_cubic_le_40);
        etMaxLong = findViewById(R.id.activity_elevate_calc_et_max_edge_length);
        etMaxWidth = findViewById(R.id.activity_elevate_calc_et_max_width_length);
        cbxEnableLargeCargoService = findViewById(R.id.activity_elevate_calc_include_large_cargo_service_cbx);
        btnCalc = findViewById(R.id.activity_elevate_calc_btn_calc);
        tvResult = findViewById(R.id.activity_elevate_calc_tv_calc_result);

        // All four radio buttons share one listener, so the form is re-evaluated on every toggle.
        // Checking one button in a group can fire both it and its sibling, which is harmless
        // because updateUi recomputes everything from scratch.
        rbOptionTypeClass1.setOnCheckedChangeListener(onCheckedChangeListener);
        rbOptionTypeClass2.setOnCheckedChangeListener(onCheckedChangeListener);
        rbOptionHasElevator.setOnCheckedChangeListener(onCheckedChangeListener);
        rbOptionNoElevator.setOnCheckedChangeListener(onCheckedChangeListener);

        btnCalc.setOnClickListener(onCliskListener);

        // Called after all views are bound, because updateUi touches every container and the
        // button. This sets the initial visibility and the button state before the user has picked
        // anything.
        updateUi();
    }

    private void prepareOptions() {
    }

    /**
     * 更新界面显示
     */
    private void updateUi() {
        // Every optional row is hidden first, so switching from one combination to another never
        // leaves rows from the previous choice on screen.
        llAmountContainer.setVisibility(View.GONE);
        llFloorCountContainer.setVisibility(View.GONE);
        llMaxWeightContainer.setVisibility(View.GONE);
        llAmount40_100_Container.setVisibility(View.GONE);
        llAmount100_120_Container.setVisibility(View.GONE);
        llAmount50_120_Container.setVisibility(View.GONE);
        llAmount120_150_Container.setVisibility(View.GONE);
        llAmount_Gt1Cubic_40_Container.setVisibility(View.GONE);
        llEdgeMaxLongContainer.setVisibility(View.GONE);
        llEdgeMaxWidthContainer.setVisibility(View.GONE);
        llAmountContainer.setVisibility(View.GONE);
        llLargeCargoServiceContainer.setVisibility(View.GONE);

        // Class 1 shows only the bulky-piece count rows. Which pair is shown depends on the
        // elevator choice; with no elevator option chosen, none are shown.
        if (rbOptionTypeClass1.isChecked()) {
            //一类货物
            if (rbOptionHasElevator.isChecked()) {
                // 有电梯
                llAmount50_120_Container.setVisibility(View.VISIBLE);
                llAmount120_150_Container.setVisibility(View.VISIBLE);
            } else if (rbOptionNoElevator.isChecked()) {
                // 没有电梯
                llAmount40_100_Container.setVisibility(View.VISIBLE);
                llAmount100_120_Container.setVisibility(View.VISIBLE);
            }
        } else if (rbOptionTypeClass2.isChecked()) {
            //二类货物
            llAmountContainer.setVisibility(View.VISIBLE);
            // Class 2 is priced by piece count, heaviest weight and the two largest edges,
            // whatever the elevator choice.
            llMaxWeightContainer.setVisibility(View.VISIBLE);
            llEdgeMaxLongContainer.setVisibility(View.VISIBLE);
            llEdgeMaxWidthContainer.setVisibility(View.VISIBLE);

        }

        //只有没电梯时才显示楼层数、大体积件数和大件服务选项
        if (!rbOptionHasElevator.isChecked()) {
            // Requires the no-elevator option to be actually checked, not just the has-elevator
            // option to be unchecked, so nothing extra appears before an elevator choice is made.
            if (rbOptionNoElevator.isChecked()) {
                //没电梯
                llFloorCountContainer.setVisibility(View.VISIBLE);
                llAmount_Gt1Cubic_40_Container.setVisibility(View.VISIBLE);
                llLargeCargoServiceContainer.setVisibility(View.VISIBLE);
            }
        }

        // The button is enabled only when both radio groups have a selection.
        boolean checked = checkCalcInput();
        if (checked) {
            btnCalc.setEnabled(true);
        } else {
            btnCalc.setEnabled(false);
        }
    }

    /**
     * Pricing rules keyed by cargo class. It works only on the CalcFactor it is given and reads no
     * views, so calcPrice is the single entry point doCalc needs.
     */
    class CalcRule {
        public static final int type_class1 = 1;
        public static final int type_class2 = 2;

        /**
         * 计算一类货物的基础运费，不含楼层搬运费
         *
         * @param fact 计算选项
         * @return 基础运费
         */
        private double calcBasePriceForClass1(CalcFactor fact) {
            double price = 0;
            // The no-elevator and elevator cases use different free weight limits and rates.
            if (!fact.hasElevtor) {
                // 无电梯：超过40公斤，10元加每公斤0.1元
                if (fact.weight <= 40)
                    return 0;
                else {
                    // Example: 50 kg with no elevator gives 10 + 50 * 0.1 = 15.00; exactly 40 kg
                    // gives 0.
                    price = 10.00 + fact.weight * 0.1;
                }
            } else {
                // 有电梯：超过60公斤，5元加每公斤0.08元
                if (fact.weight <= 60)
                    return 0;
                else {
                    // Example: 100 kg with an elevator gives 5 + 100 * 0.08 = 13.00; 60 kg or less
                    // gives 0.
                    price = 5.00 + fact.weight * 0.08;
                }

            }
            return price;
        }

        /**
         * 计算三类货物的基础运费，不含楼层搬运费
         *
         * @param fact 计算选项
         * @return 基础运费
         */
        private double calcBasePriceForClass3(CalcFactor fact) {
            double price = 0;
            if (!fact.hasElevtor) {
                // 无电梯：超过40公斤，10元加每公斤0.1元
                if (fact.weight <= 40)
                    return 0;
                else {
                    price = 10.00 + fact.weight * 0.1;
                }
            } else {
                // 有电梯：超过60公斤，4元加每公斤0.08元
                if (fact.weight <= 60)
                    return 0;
                else {
                    price = 4.00 + fact.weight * 0.08;
                }

            }
            return price;
        }

        /**
         * 计算一类货物的爬楼费
         *
         * @param fact 计算选项
         * @return 爬楼费
         */
        private double calcFloorPriceForClass1(CalcFactor fact) {
            //无电梯且重量大于40公斤时，超过一楼后每层加收 3 元
            double addtionFee = 0;
            // Stair fees apply only without an elevator, so the elevator case always returns 0
            // here.
            if (!fact.hasElevtor) {
                // 无电梯
                if (fact.weight <= 40)
                    addtionFee = 0;
                else {
                    // Example: 5 floors at over 40 kg gives (5 - 1) * 3 = 12. The ground floor is
                    // free.
                    addtionFee = (fact.flootCount - 1) * 3;
                }
            }
            return addtionFee;
        }


        /**
         * 计算三类货物的爬楼费
         *
         * @param fact 计算选项
         * @return 爬楼费
         */
        private double calcFloorPriceForClass3(CalcFactor fact) {
            //无电梯且重量大于40公斤时，超过一楼后每层加收 3 元
            double addtionFee = 0;
            if (!fact.hasElevtor) {
                // 无电梯
                if (fact.weight <= 40)
                    addtionFee = 0;
                else {
                    addtionFee = (fact.flootCount - 1) * 3;
                }
            }
            return addtionFee;
        }

        /**
         * 计算一类货物的大件附加费用
         * 无电梯（重量大于40公斤）：按各类件数加收；
         * 有电梯（重量大于60公斤）：按各类件数加收，共计最高300元。
         *
         * @param fact 计算选项
         * @return 相关费用
         */
        private double calcLargeCargoAddtionalForClass1(CalcFactor fact) {

            double addtionFee = 0;
            // Adds a per-piece charge for each bulky-piece count the user entered, but only once
            // the weight passes the same free limit used for the base fee.
            if (!fact.hasElevtor) {
                // 无电梯
                if (fact.weight <= 40)
                    addtionFee = 0;
                else {
                    // Example with no elevator: 2 pieces in the 40–100 row, 1 in the 100–120 row
                    // and 1 in the 1m_40 row give 2*10 + 1*30 + 1*10 = 60.
                    addtionFee += fact.amount_40_100 * 10;
                    addtionFee += fact.amount_100_120 * 30;
                    addtionFee += fact.amount_1m_40 * 10;
                }
            } else {
                // 有电梯
                if (fact.weight <= 60)
                    addtionFee = 0;
                else {
                    // Example with an elevator: 40 pieces at 5 and 15 pieces at 10 total 350,
                    // which the cap below cuts to 300.
                    addtionFee += fact.amount_60_120 * 5;
                    addtionFee += fact.amount_120_150 * 10;
                    // 共计加收最高300元
                    if (addtionFee > 300) {
                        addtionFee = 300;
                    }
                }
            }

            return addtionFee;
        }

        /**
         * 计算三类货物的大件附加费用
         * 无电梯（重量大于40公斤）：按各类件数加收；
         * 有电梯（重量大于60公斤）：按各类件数加收，共计最高300元。
         *
         * @param fact 计算选项
         * @return 相关费用
         */
        private double calcLargeCargoAddtionalForClass3(CalcFactor fact) {

            double addtionFee = 0;
            if (!fact.hasElevtor) {
                // 无电梯
                if (fact.weight <= 40)
                    addtionFee = 0;
                else {
                    addtionFee += fact.amount_40_100 * 10;
                    addtionFee += fact.amount_100_120 * 30;
                    addtionFee += fact.amount_1m_40 * 10;
                }
            } else {
                // 有电梯
                if (fact.weight <= 60)
                    addtionFee = 0;
                else {
                    addtionFee += fact.amount_60_120 * 5;
                    addtionFee += fact.amount_120_150 * 10;
                    // 共计加收最高300元
                    if (addtionFee > 300) {
                        addtionFee = 300;
                    }
                }
            }

            return addtionFee;
        }

        /**
         * The class 1 total is the sum of three independent parts, each returning 0 when its
         * weight limit is not passed. Example: 50 kg, 5 floors, no elevator, no bulky pieces gives
         * 15 + 12 + 0 = 27.
         */
        private double calcPriceForClass1(CalcFactor fact) {
            // 一类货物，需要加上基础运费  及上下楼费 再加上相关费用
            double basePrice = calcBasePriceForClass1(fact);
            double floorPrice = calcFloorPriceForClass1(fact);
            double largePrice = calcLargeCargoAddtionalForClass1(fact);

            return basePrice + floorPrice + largePrice;
        }

        /**
         * 按规则计价
         *
         * @param fact 计算选项
         * @param rule 货物规则，1=类一，2=类二
         * @return 价格
         */
        public double calcPrice(CalcFactor fact, int rule) {
            // Only the value 1 selects class 1; any other rule value is priced as class 2.
            if (rule == type_class1)
                return calcPriceForClass1(fact);
            else
                return calcPriceForClass2(fact);
        }

        /**
         * 计算二类货物价格，与一类货物不完全相同
         *
         * @param fact 计算选项
         * @return 价格
         */
        public double calcPriceForClass2(CalcFactor fact) {
            // Class 2 first sorts the item by size and weight. Small, light items fall back to
            // class 1 pricing, and the elevator case is derived from the no-elevator price.
            double price = 0;
            if (!fact.hasElevtor) {
                // 无电梯
                if (fact.edge_max_long <= 1.8 && fact.edge_max_width < 1.5 && fact.maxWeight <= 20) {
                    // 最长边≤1.8米，宽＜1.5米，重量≤20公斤，按一类货物计算
                    return calcPriceForClass1(fact);
                } else if ((fact.edge_max_long > 1.8 && fact.edge_max_long < 2.4) || (fact.edge_max_width >= 1.5) || (fact.maxWeight > 20)) {
                    // Reached when the longest edge is between 1.8 and 2.4 m, the width is at
                    // least 1.5 m, or the weight exceeds 20 kg. Example: 5 pieces give (5 - 1) *
                    // 20 = 80, plus 60 fixed = 140. 30 pieces give 580, capped to 400, plus 60 =
                    // 460.
                    if (fact.amount > 1) {
                        // 有多件，第二件起每件20元，最多400元
                        price += (fact.amount - 1) * 20;
                        if (price > 400) {
                            price = 400;
                        }
                    }

                    // 另加固定费用60元
                    return price + 60;
                } else {
                    // Covers items that neither branch matches, such as a longest edge of 2.5 m
                    // with width 1.0 m and 15 kg, which are priced at 0.
                    return 0;
                }

            } else {
                // 有电梯
                if (fact.edge_max_long <= 1.8 && fact.edge_max_width < 1.5 && fact.maxWeight <= 20) {
                    // 最长边≤1.8米，宽＜1.5米，重量≤20公斤，按一类货物计算
                    return calcPriceForClass1(fact);
                } else if ((fact.edge_max_long > 1.8 && fact.edge_max_long < 2.4) || (fact.edge_max_width >= 1.5) || (fact.maxWeight > 20)) {
                    // 按无电梯价格的一半计算，最高400元
                    CalcFactor fact2 = JsonUtils.convert(fact, CalcFactor.class);
                    // The recursive call works on a converted copy, so clearing the elevator flag
                    // for the no-elevator price does not change the caller's CalcFactor.
                    fact2.hasElevtor = false;
                    // The elevator price is half the no-elevator price. Example: 5 pieces give 140
                    // * 0.5 = 70.
                    double price2 = calcPriceForClass2(fact2) * 0.5;
                    if (price2 > 400)
                        return 400;
                    else
                        return price2;
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected String getActivityDesc() {
        return "上下楼计算器";
    }
}
