/*
 * Tests the upstairs fee calculator. The calculate button is enabled only after both a cargo class
 * and an elevator choice are made, and those choices decide which input fields are shown or
 * hidden. Each fee() call presses calculate and reads the result text, so each assertion prices
 * the current field values to two decimals. Fields typed earlier keep their values when the
 * choices change, so later cases build on them.
 */
package com.ixvoro.android.zsww.usualbiz.view.elevateCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ElevateCalcActivityTest extends AppTest {
    /**
     * open builds a fresh activity before each test.
     */
    private ElevateCalcActivity calc;

    @Before
    public void open() {
        // as the menu SLFY01 and the page's goUpstairsCalc start it
        calc = Robolectric.buildActivity(ElevateCalcActivity.class, new Intent(app, ElevateCalcActivity.class)).setup().get();
    }

    private String fee() {
        click(calc, R.id.activity_elevate_calc_btn_calc);
        return ((TextView) calc.findViewById(R.id.activity_elevate_calc_tv_calc_result)).getText().toString();
    }

    private boolean shown(int id) {
        return calc.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void classOneFeeWithoutElevatorAddsFloorsAndLargePieces() {
        assertFalse(calc.findViewById(R.id.activity_elevate_calc_btn_calc).isEnabled());
        click(calc, R.id.activity_elevate_calc_rboption_class1);
        assertFalse("both choices are needed", calc.findViewById(R.id.activity_elevate_calc_btn_calc).isEnabled());
        click(calc, R.id.activity_elevate_calc_rboption_no_elevator);
        // With a class chosen and no elevator, the button is enabled, the floor count field is
        // shown and the max weight field stays hidden.
        assertTrue(calc.findViewById(R.id.activity_elevate_calc_btn_calc).isEnabled());
        assertTrue(shown(R.id.activity_elevate_calc_et_floor_count_container));
        assertFalse(shown(R.id.activity_elevate_calc_et_max_weight_container));

        type(calc, R.id.activity_elevate_calc_et_floor_weight, "50");
        type(calc, R.id.activity_elevate_calc_et_floor_count, "6");
        type(calc, R.id.activity_elevate_calc_et_amount_40_100, "2");
        type(calc, R.id.activity_elevate_calc_et_amount_100_120, "1");
        type(calc, R.id.activity_elevate_calc_et_amount_one_ge_1_cubic_le_40, "3");
        // 10 + 50 * 0.1, (6 - 1) * 3 floors, 2 * 10 + 1 * 30 + 3 * 10 pieces
        assertEquals("110.00", fee());
        click(calc, R.id.activity_elevate_calc_include_large_cargo_service_cbx);
        // Ticking the large cargo service raises the same inputs from 110.00 to 165.00.
        assertEquals("165.00", fee());

        // up to 40 kg carries no fee
        type(calc, R.id.activity_elevate_calc_et_floor_weight, "40");
        assertEquals("0.00", fee());

        // with an elevator: 5 + 100 * 0.08, pieces 40 * 5 + 15 * 10 capped at 300; floors and the
        // large cargo service no longer count
        click(calc, R.id.activity_elevate_calc_rboption_has_elevator);
        // With an elevator the large cargo service option is hidden.
        assertFalse(shown(R.id.activity_elevate_calc_include_large_cargo_service_container));
        type(calc, R.id.activity_elevate_calc_et_floor_weight, "100");
        type(calc, R.id.activity_elevate_calc_et_amount_50_120, "40");
        type(calc, R.id.activity_elevate_calc_et_amount_120_150, "15");
        // The total is 13 + 300 = 313.00, because the piece sum of 350 is cut to the cap.
        assertEquals("313.00", fee());
    }

    @Test
    public void classTwoFeeGoesBySizeAndHalvesWithAnElevator() {
        click(calc, R.id.activity_elevate_calc_rboption_class2);
        click(calc, R.id.activity_elevate_calc_rboption_no_elevator);
        type(calc, R.id.activity_elevate_calc_et_floor_weight, "80");
        // Class two asks for a piece count and for the weight and sizes of the largest piece.
        type(calc, R.id.activity_elevate_calc_amount, "5");
        type(calc, R.id.activity_elevate_calc_et_max_weight, "25");
        type(calc, R.id.activity_elevate_calc_et_max_edge_length, "2");
        type(calc, R.id.activity_elevate_calc_et_max_width_length, "1");
        // second piece on 20 each, plus 60
        assertEquals("140.00", fee());
        type(calc, R.id.activity_elevate_calc_amount, "30");
        assertEquals("460.00", fee());

        click(calc, R.id.activity_elevate_calc_rboption_has_elevator);
        type(calc, R.id.activity_elevate_calc_amount, "3");
        // Half of (3 - 1) x 20 + 60 = 100 gives 50.00.
        assertEquals("50.00", fee());

        // small pieces are priced as class one: 5 + 80 * 0.08
        type(calc, R.id.activity_elevate_calc_et_max_weight, "15");
        type(calc, R.id.activity_elevate_calc_et_max_edge_length, "1.5");
        // 5 + 6.40 = 11.40.
        assertEquals("11.40", fee());
    }
}
