/*
 * Builds a settings screen where eleven numeric parameters each appear in a text view with plus,
 * minus and set buttons. It also has a button that restores factory values and one that asks for
 * the values to be read back. onCreateView inflates the layout, stores every widget in fields, and
 * then attaches the listeners. Plus and minus listeners re-read the view's text, compare it with
 * static limits filled by limitCentigrades or limitFahrenheit, and write the stepped value back.
 * Set listeners raise CoolManager.flagInSetFactorySetting and pass the raw text to a matching
 * CoolManager setter. The text views and limits are static, so updateFactorySettings2 can refill
 * the fields from CoolManager without an instance.
 */
package com.tellalio.coolmanager.factory;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.R;

/**
 * Buttons and working values belong to each instance, but the text views and limits are static and
 * shared, so the most recently created view is the one the static methods write to.
 */
public class FragmentFactorySettings2 extends Fragment {

    /**
     * Bounds checked by the plus and minus listeners. They stay 0 until limitCentigrades or
     * limitFahrenheit runs. With every limit at 0, a plus press on a non-negative value does
     * nothing, because 0 > value is false.
     */
    static int limitMaxtRAD, limitMintRAD;
    static int limitMaxtTCC, limitMintTCC;
    static int limitMaxSPSL, limitMinSPSL;
    static int limitMaxCALMV, limitMinCALMV;
    static int limitMaxtDESH2, limitMintDESH2;
    static int limitMaxcDESH, limitMincDESH;
    /**
     * TMAX is the only parameter whose lower bound is negative in either limit table.
     */
    static int limitMaxTMAX, limitMinTMAX;
    static int limitMaxtDUDM, limitMintDUDM;
    static int limitMaxtUD, limitMintUD;
    /**
     * The Z limits differ between the two tables, 10 and 18, matching the 1.8 scale used for Z
     * when converting.
     */
    static int limitMaxZ, limitMinZ;
    static int limitMaxtGOTEO, limitMintGOTEO;

    /**
     * Working copies only: each plus or minus click overwrites its field from the view text before
     * stepping, so between clicks the text is what holds the value.
     */
    double valueTMAX, valueZ, valuetDESH2, valuecDESH, valuetRAD, valuetDUDM, valuetTCC, valuetUD, valueSPSL,
            valueCALMV, valuetGOTEO;
    //	Buttons
    Button plustRAD, plustTCC, plusSPSL, plusCALMV, plustDESH2, pluscDESH, plusTMAX,  plustDUDM, plustUD, plusZ, plustGOTEO;
    Button minustRAD, minustTCC, minusSPSL, minusCALMV, minustDESH2, minuscDESH, minusTMAX,  minustDUDM, minustUD, minusZ, minustGOTEO;
    Button settRAD, settTCC, setSPSL, setCALMV, settDESH2, setcDESH, setTMAX,  settDUDM, settUD, setZ, settGOTEO;
    Button factoryReset, readValues;
    //views
    static TextView viewtRAD, viewtTCC, viewSPSL, viewCALMV, viewtDESH2, viewcDESH,viewTMAX, viewtDUDM, viewtUD, viewZ, viewtGOTEO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.factory_settings_fragment2, container,
                false);

        // Every lookup must finish before any listener is attached below, because the listener
        // methods call setOnClickListener on the fields these calls fill; reversed, they would hit
        // null fields.
        findExtraButtonsViews(view);
        findEditTextViews(view);
        findPlusButtonsViews(view);
        findMinusButtonsViews(view);
        findSetButtonsViews(view);

		/*	Stating Buttons Functions	*/
        extraButtonsMethods();
        // Each of these binds one listener per parameter; a listener reads its view only when
        // clicked, not now.
        plusButtonsMethods();
        minusButtonsMethods();
        setButtonsMethods();


        return view;
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, which would only
     * surface when a listener is attached.
     */
    public void findExtraButtonsViews(View view){
        factoryReset = (Button) view
                .findViewById(R.id.btn_factory_reset);
        readValues = (Button) view
                .findViewById(R.id.btn_read_values);
    }

    /**
     * These assignments replace the static references, so after a second onCreateView the static
     * methods update only the newest layout.
     */
    public void findEditTextViews(View view) {
        viewtDESH2 = (TextView) view.findViewById(R.id.edit_tDESH2);
        viewcDESH = (TextView) view.findViewById(R.id.edit_cDESH);
        viewTMAX = (TextView) view.findViewById(R.id.edit_TMAX);
        viewtRAD = (TextView) view.findViewById(R.id.edit_tRAD);
        viewtDUDM = (TextView) view.findViewById(R.id.edit_tDUDM);
        viewtTCC = (TextView) view.findViewById(R.id.edit_tTCC);
        viewtUD = (TextView) view.findViewById(R.id.edit_tUD);
        viewSPSL = (TextView) view.findViewById(R.id.edit_SPSL);
        viewCALMV = (TextView) view.findViewById(R.id.edit_CALMV);
        viewZ = (TextView) view.findViewById(R.id.edit_Z);
        viewtGOTEO = (TextView) view.findViewById(R.id.edit_tGOTEO);
    }

    /**
     * One plus button per parameter, paired by name with the text view of the same suffix.
     */
    public void findPlusButtonsViews(View view){
        plustDESH2 = (Button) view.findViewById(R.id.plus_tDESH2);
        pluscDESH = (Button) view.findViewById(R.id.plus_cDESH);
        plusTMAX = (Button) view.findViewById(R.id.plus_TMAX);
        plustRAD = (Button) view.findViewById(R.id.plus_tRAD);
        plustDUDM = (Button) view.findViewById(R.id.plus_tDUDM);
        plustTCC = (Button) view.findViewById(R.id.plus_tTCC);
        plustUD = (Button) view.findViewById(R.id.plus_tUD);
        plusSPSL = (Button) view.findViewById(R.id.plus_SPSL);
        plusCALMV = (Button) view.findViewById(R.id.plus_CALMV);
        plusZ = (Button) view.findViewById(R.id.plus_Z);
        plustGOTEO = (Button) view.findViewById(R.id.plus_tGOTEO);

    }

    /**
     * Minus buttons, paired with the same text views as the plus buttons.
     */
    public void findMinusButtonsViews(View view){
        minustDESH2 = (Button) view.findViewById(R.id.minus_tDESH2);
        minuscDESH = (Button) view.findViewById(R.id.minus_cDESH);
        minusTMAX = (Button) view.findViewById(R.id.minus_TMAX);
        minustRAD = (Button) view.findViewById(R.id.minus_tRAD);
        minustDUDM = (Button) view.findViewById(R.id.minus_tDUDM);
        minustTCC = (Button) view.findViewById(R.id.minus_tTCC);
        minustUD = (Button) view.findViewById(R.id.minus_tUD);
        minusSPSL = (Button) view.findViewById(R.id.minus_SPSL);
        minusCALMV = (Button) view.findViewById(R.id.minus_CALMV);
        minusZ = (Button) view.findViewById(R.id.minus_Z);
        minustGOTEO = (Button) view.findViewById(R.id.minus_tGOTEO);

    }

    /**
     * Set buttons, each later wired to one CoolManager setter.
     */
    public void findSetButtonsViews(View view){
        settDESH2 = (Button) view.findViewById(R.id.set_tDESH2);
        setcDESH = (Button) view.findViewById(R.id.set_cDESH);
        setTMAX = (Button) view.findViewById(R.id.set_TMAX);
        settRAD = (Button) view.findViewById(R.id.set_tRAD);
        settDUDM = (Button) view.findViewById(R.id.set_tDUDM);
        settTCC = (Button) view.findViewById(R.id.set_tTCC);
        settUD = (Button) view.findViewById(R.id.set_tUD);
        setSPSL = (Button) view.findViewById(R.id.set_SPSL);
        setCALMV = (Button) view.findViewById(R.id.set_CALMV);
        setZ = (Button) view.findViewById(R.id.set_Z);
        settGOTEO = (Button) view.findViewById(R.id.set_tGOTEO);
    }

    /**
     * Converts the TMAX field in place, for example from 20 to 68. Z is a differential, so it is
     * only scaled by 1.8, with no offset: 10 becomes 18. Both views must hold text that parses as
     * a number, or Double.parseDouble throws.
     */
    public void centigradesToFahrValues(){
        // centigradeToF applies 1.8 × C + 32 and roundToInt takes the nearest whole number, so 24
        // gives 75.2, shown as 75.
        valueTMAX = roundToInt(centigradeToF(Double.parseDouble(viewTMAX.getText().toString())));
        viewTMAX.setText("" + (int)valueTMAX);
        // A half step is made whole here: 2.5 scales to 4.5, and Math.round takes it up to 5.
        valueZ = roundToInt(Double.parseDouble(viewZ.getText().toString()) * 1.8);
        viewZ.setText("" + (int)valueZ);
    }

    /**
     * Converts both TMAX and Z in place and rounds each to a whole number. For example, TMAX 68
     * becomes 20, and the Z differential 18 becomes 10, scaled with no offset. Any half step in Z
     * is lost here.
     */
    public void fahrenheitToCentValues(){
        // A round trip holds for this example: 75 gives about 23.89, rounded to 24.
        valueTMAX = roundToInt(fahrenheitToC(Double.parseDouble(viewTMAX.getText().toString())));
        viewTMAX.setText("" + (int)valueTMAX);
        // 17 scales to about 9.44 and rounds to 9.
        valueZ = roundToInt(Double.parseDouble(viewZ.getText().toString()) * (5.0 / 9.0));
        viewZ.setText("" + (int)valueZ);
    }

    /**
     * Fills the bounds shared by every instance's plus and minus buttons. Here TMAX spans -35 to
     * 24 and Z spans 0 to 10; every other bound equals its value in limitFahrenheit.
     */
    public static void limitCentigrades(){
        limitMaxtRAD = 20;
        limitMintRAD = 0;
        limitMaxtTCC = 200;
        limitMintTCC = 0;
        limitMaxSPSL = 1000;
        limitMinSPSL = 0;
        limitMaxCALMV = 1000;
        limitMinCALMV = 0;
        limitMaxtDESH2 = 200;
        limitMintDESH2 = 0;
        limitMaxcDESH = 20;
        limitMincDESH = 0;
        limitMaxTMAX = 24;
        limitMinTMAX = -35;
        limitMaxtDUDM = 1500;
        limitMintDUDM = 0;
        limitMaxtUD = 1500;
        limitMintUD = 0;
        limitMaxZ = 10;
        limitMinZ = 0;
        limitMaxtGOTEO = 1500;
        limitMintGOTEO = 0;
    }

    /**
     * Same table as limitCentigrades except that TMAX runs from -30 to 80 and Z from 0 to 18.
     */
    public static void limitFahrenheit(){
        limitMaxtRAD = 20;
        limitMintRAD = 0;
        limitMaxtTCC = 200;
        limitMintTCC = 0;
        limitMaxSPSL = 1000;
        limitMinSPSL = 0;
        limitMaxCALMV = 1000;
        limitMinCALMV = 0;
        limitMaxtDESH2 = 200;
        limitMintDESH2 = 0;
        limitMaxcDESH = 20;
        limitMincDESH = 0;
        limitMaxTMAX = 80;
        limitMinTMAX = -30;
        limitMaxtDUDM = 1500;
        limitMintDUDM = 0;
        limitMaxtUD = 1500;
        limitMintUD = 0;
        limitMaxZ = 18;
        limitMinZ = 0;
        limitMaxtGOTEO = 1500;
        limitMintGOTEO = 0;
    }

    private void extraButtonsMethods(){
        factoryReset.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Nothing is reset on the first click: CoolManager.resetFactorySettings runs only
                // from the YES button, and NO just cancels the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("CAUTION")
                        .setMessage("Are you sure you want to reset values to factory settings?")
                        .setNegativeButton(
                                "NO",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setPositiveButton(
                                "YES",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The text views are not touched in this callback.
                                        CoolManager.resetFactorySettings();
                                    }
                                }).show();
            }
        });

        // Ask the handler to read the values back
        readValues.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Posts a message whose what is READ_VALUES to the static handler in
                // FragmentFactorySettings1. sendToTarget only queues it, so the reading happens in
                // that handler after this click returns.
                Message.obtain(FragmentFactorySettings1.mHandler,
                        FragmentFactorySettings1.READ_VALUES)
                        .sendToTarget();
            }
        });
    }

    /**
     * Every listener here parses the text, increments only when the old value is strictly below
     * the max, and shows the result cast to int. With limitMaxcDESH at 20, a press on 19 gives 20
     * and a further press leaves 20. Text such as 19.5 passes the test and becomes 20.5, which the
     * cast shows as 20. Empty or non-numeric text makes parseDouble throw NumberFormatException.
     */
    public void plusButtonsMethods(){
        plustDESH2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetDESH2 = Double.parseDouble(viewtDESH2.getText().toString());
                if(limitMaxtDESH2 > valuetDESH2){
                    valuetDESH2 ++;
                    viewtDESH2.setText("" + (int)valuetDESH2);
                }
            }
        });

        pluscDESH.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuecDESH = Double.parseDouble(viewcDESH.getText().toString());
                if(limitMaxcDESH > valuecDESH){
                    valuecDESH ++;
                    viewcDESH.setText("" + (int)valuecDESH);
                }
            }
        });

        plusTMAX.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The int cast truncates toward zero, so text of -3.5 steps to -2.5 and is shown
                // as -2.
                valueTMAX = Double.parseDouble(viewTMAX.getText().toString());

                if(limitMaxTMAX > valueTMAX){
                    valueTMAX ++;
                    viewTMAX.setText("" + (int)valueTMAX);
                }
            }
        });

        plustRAD.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetRAD = Double.parseDouble(viewtRAD.getText().toString());

                if(limitMaxtRAD > valuetRAD){
                    valuetRAD ++;
                    viewtRAD.setText("" + (int)valuetRAD);
                }
            }
        });

        plustDUDM.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetDUDM = Double.parseDouble(viewtDUDM.getText().toString());
                if(limitMaxtDUDM > valuetDUDM){
                    valuetDUDM ++;
                    viewtDUDM.setText("" + (int)valuetDUDM);
                }
            }
        });
        plustTCC.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetTCC = Double.parseDouble(viewtTCC.getText().toString());
                if(limitMaxtTCC > valuetTCC){
                    valuetTCC ++;
                    viewtTCC.setText("" + (int)valuetTCC);
                }
            }
        });

        plustUD.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetUD = Double.parseDouble(viewtUD.getText().toString());

                if(limitMaxtUD > valuetUD){
                    valuetUD ++;
                    viewtUD.setText("" + (int)valuetUD);
                }
            }
        });

        plusSPSL.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valueSPSL = Double.parseDouble(viewSPSL.getText().toString());
                if(limitMaxSPSL > valueSPSL){
                    valueSPSL ++;
                    viewSPSL.setText("" + (int)valueSPSL);
                }
            }
        });

        plusCALMV.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valueCALMV = Double.parseDouble(viewCALMV.getText().toString());

                if(limitMaxCALMV > valueCALMV){
                    valueCALMV ++;
                    viewCALMV.setText("" + (int)valueCALMV);
                }
            }
        });
        // Z steps by 1 when uCF is set, otherwise by 0.5
        plusZ.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valueZ = Double.parseDouble(viewZ.getText().toString());

                // Both branches test the old value against the same max. In the whole-step branch,
                // 9.5 with a max of 10 passes and becomes 10.5, displayed as 10. In the half-step
                // branch, 9.5 becomes 10.0.
                if(CoolManager.uCF){
                    if(limitMaxZ > valueZ){
                        valueZ ++;
                        viewZ.setText("" + (int)valueZ);
                    }
                }else{
                    if(limitMaxZ > valueZ){
                        valueZ = valueZ + 0.5;
                        // Here the double is written without a cast, so the text takes forms such
                        // as "10.0" or "2.5", which parseDouble reads back on the next click.
                        viewZ.setText("" + valueZ);
                    }
                }

            }
        });

        plustGOTEO.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The same strict-below-max pattern as the other whole-step fields, with an upper
                // bound of 1500 in both tables.
                valuetGOTEO = Double.parseDouble(viewtGOTEO.getText().toString());

                if(limitMaxtGOTEO > valuetGOTEO){
                    valuetGOTEO ++;
                    viewtGOTEO.setText("" + (int)valuetGOTEO);
                }
            }
        });

    }

    /**
     * These listeners mirror the plus ones with the test reversed: the old value must be strictly
     * above the minimum. With a minimum of 0, 1 becomes 0, and 0 stays 0.
     */
    public void minusButtonsMethods(){
        minustDESH2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetDESH2 = Double.parseDouble(viewtDESH2.getText().toString());
                if(valuetDESH2 > limitMintDESH2){
                    valuetDESH2 --;
                    viewtDESH2.setText("" + (int)valuetDESH2);
                }
            }
        });

        // Down buttons
        minuscDESH.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuecDESH = Double.parseDouble(viewcDESH.getText().toString());
                if(valuecDESH > limitMincDESH){
                    valuecDESH --;
                    viewcDESH.setText("" + (int)valuecDESH);
                }
            }
        });

        minusTMAX.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valueTMAX = Double.parseDouble(viewTMAX.getText().toString());

                // With the limitCentigrades table, -34 steps to -35 and a further press leaves
                // -35.
                if(valueTMAX > limitMinTMAX){
                    valueTMAX --;
                    viewTMAX.setText("" + (int)valueTMAX);
                }
            }
        });

        minustRAD.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetRAD = Double.parseDouble(viewtRAD.getText().toString());

                if(valuetRAD > limitMintRAD){
                    valuetRAD --;
                    viewtRAD.setText("" + (int)valuetRAD);
                }
            }
        });

        // Down buttons
        minustDUDM.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetDUDM = Double.parseDouble(viewtDUDM.getText().toString());
                if(valuetDUDM > limitMintDUDM){
                    valuetDUDM --;
                    viewtDUDM.setText("" + (int)valuetDUDM);
                }
            }
        });

        minustTCC.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetTCC = Double.parseDouble(viewtTCC.getText().toString());

                if(valuetTCC > limitMintTCC){
                    valuetTCC --;
                    viewtTCC.setText("" + (int)valuetTCC);
                }
            }
        });

        // Down buttons
        minustUD.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetUD = Double.parseDouble(viewtUD.getText().toString());
                if(valuetUD > limitMintUD){
                    valuetUD --;
                    viewtUD.setText("" + (int)valuetUD);
                }
            }
        });

        minusSPSL.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valueSPSL = Double.parseDouble(viewSPSL.getText().toString());

                if(valueSPSL > limitMinSPSL){
                    valueSPSL --;
                    viewSPSL.setText("" + (int)valueSPSL);
                }
            }
        });

        // Down buttons
        minusCALMV.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valueCALMV = Double.parseDouble(viewCALMV.getText().toString());
                if(valueCALMV > limitMinCALMV){
                    valueCALMV --;
                    viewCALMV.setText("" + (int)valueCALMV);
                }
            }
        });


        // Z steps by 1 when uCF is set, otherwise by 0.5
        minusZ.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valueZ = Double.parseDouble(viewZ.getText().toString());

                // In the whole-step branch, text of 0.5 passes 0.5 > 0 and becomes -0.5, which the
                // cast shows as 0. In the half-step branch, 0.5 becomes 0.0 and then stops.
                if(CoolManager.uCF){
                    if(valueZ > limitMinZ){
                        valueZ --;
                        viewZ.setText("" + (int)valueZ);
                    }
                }else{
                    if(valueZ > limitMinZ){
                        valueZ = valueZ - 0.5;
                        // As with plus, the unrounded double is written, giving text like "4.5" or
                        // "0.0".
                        viewZ.setText("" + valueZ);
                    }
                }

            }
        });

        // Down buttons
        minustGOTEO.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                valuetGOTEO = Double.parseDouble(viewtGOTEO.getText().toString());
                if(valuetGOTEO > limitMintGOTEO){
                    valuetGOTEO --;
                    viewtGOTEO.setText("" + (int)valuetGOTEO);
                }
            }
        });

    }

    /**
     * Each listener raises CoolManager.flagInSetFactorySetting and then calls its setter with the
     * view text as it stands. The text is neither parsed nor checked against the limits here.
     */
    private void setButtonsMethods(){

        settDESH2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The flag is assigned before the setter call, so it is already true while that
                // setter runs.
                CoolManager.flagInSetFactorySetting = true;

                CoolManager.setFactorySettingtDESH2(viewtDESH2.getText().toString());
            }
        });

        setcDESH.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingCDESH(viewcDESH.getText().toString());
            }
        });

        setTMAX.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingTMAX(viewTMAX.getText().toString());
            }
        });

        settRAD.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingtRAD(viewtRAD.getText().toString());
            }
        });

        settDUDM.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingtDUDM(viewtDUDM.getText().toString());
            }
        });

        settTCC.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingtTCC(viewtTCC.getText().toString());
            }
        });

        settUD.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingtUD(viewtUD.getText().toString());
            }
        });

        setSPSL.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingSPSL(viewSPSL.getText().toString());
            }
        });

        setCALMV.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingCALMV(viewCALMV.getText().toString());
            }
        });
        setZ.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                // The Z text may be whole, such as "10", or have a decimal part, such as "9.5" or
                // "10.0", depending on which branch last wrote it.
                CoolManager.setFactorySettingZ(viewZ.getText().toString());
            }
        });
        settGOTEO.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                CoolManager.flagInSetFactorySetting = true;
                CoolManager.setFactorySettingtGOTEO(viewtGOTEO.getText().toString());
            }
        });
    }

    /**
     * Writes through the static views, so it needs onCreateView to have run first; before that
     * they are null and setText throws NullPointerException. Values are shown as string
     * concatenations and are not checked against the limits.
     */
    public static void updateFactorySettings2(){
        viewtRAD.setText("" + CoolManager.iTrad);
        viewtTCC.setText("" + CoolManager.iTtcc);
        viewSPSL.setText("" + CoolManager.iSpsl);
        viewCALMV.setText("" + CoolManager.iCalmv);
        viewtDESH2.setText("" + CoolManager.iTdesh2);
        viewcDESH.setText("" + CoolManager.uCdesh);
        viewTMAX.setText("" + CoolManager.iTmax);
        viewtDUDM.setText("" + CoolManager.iTDUDM);
        viewtUD.setText("" + CoolManager.iTud);
        // With uCF set, the cast drops any fraction of fz, matching the whole steps of the Z
        // buttons. Otherwise fz keeps its own string form, which the half-step buttons parse.
        if(CoolManager.uCF){
            viewZ.setText("" + (int)CoolManager.fz);
        }else{
            viewZ.setText("" + CoolManager.fz);
        }
        viewtGOTEO.setText(""+CoolManager.iTgoteo);
    }


    public double fahrenheitToC(double currentValueInFahrenheit){
        // No rounding happens here, so callers round the result: 68 gives exactly 20, while 75
        // gives about 23.89.
        return (currentValueInFahrenheit - 32.0) * (5.0 / 9.0);
    }

    public double centigradeToF(double currentValueInCentigrade){
        // For example, 0 gives 32 and 100 gives 212; the result is returned unrounded.
        return ((1.8 * currentValueInCentigrade) + 32.0);
    }

    // Rounds to the nearest half
    public double roundToOne(double toBeRounded){
        // The floor keeps the fractional part between 0 and 1 for negative input too.
        int intPart = (int)Math.floor(toBeRounded);
        // decimalPart lies in [0, 1), so the three-way choice below covers every input.
        double decimalPart = toBeRounded - intPart;
        double addThis = 0.0;

        // Fractions above 0.75 round up to the next whole number, and fractions above 0.25 up to
        // 0.75 become .5. Everything else drops the fraction. For example, 2.8 becomes 3.0, 2.3
        // becomes 2.5, 2.25 becomes 2.0 and 2.75 becomes 2.5, and -2.6 becomes -2.5.
        if(decimalPart > 0.75){
            addThis = 1.0;
        }else if(decimalPart > 0.25){
            addThis = 0.5;
        }

        // intPart is whole and addThis is 0, 0.5 or 1.0, so the result is always a multiple of
        // 0.5.
        return (intPart + addThis);
    }

    public int roundToInt(double toBeRounded){
        // Math.round rounds halves toward positive infinity, so 4.5 gives 5 and -4.5 gives -4; its
        // long result is narrowed to int.
        return (int)(Math.round(toBeRounded));
    }

}
