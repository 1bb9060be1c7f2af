package com.tellalio.coolmanager.shinobi;

import android.app.Activity;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.tellalio.coolmanager.CoolManager;
import com.tellalio.coolmanager.tabs.FragmentLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

//*********** Pop up Log ***********


public class PanAndZoomApplication extends Activity {
    static final String TAG = "panAndZoomApplication";
    private List<TemperatureReport> temperatureModel;

    private final static String PATH_DIRECTORY = "Coolmanager";

    /**
     * The data is loaded once; later calls return the cached list and ignore period, even when a
     * different range is requested.
     */
    public List<TemperatureReport> getTemperatureModel(int period) {
        if (temperatureModel == null) {
            temperatureModel = new ArrayList<TemperatureReport>();
            try {
                loadTemperatureData(temperatureModel, period);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return temperatureModel;
    }

    private void loadTemperatureData(List<TemperatureReport> temperatureModel, int ClickedValue) throws IOException {

        Calendar dateNow = Calendar.getInstance(), currentDate;
        Calendar dateFile;

        int numLog = 0;
        int year, month, day, hour, minute, unit, Compressor, Lamp, Resistor, Fan, DoorOpen, status, temp;
        String degreeUnit;
        boolean uCF = CoolManager.uCF;

        try {
            if (uCF == true) {
                degreeUnit = "\u00B0" + "F";
            } else {
                degreeUnit = "\u00B0" + "C";
            }

            File tarjeta = Environment.getExternalStorageDirectory();

            if (new File(tarjeta + File.separator + PATH_DIRECTORY).exists()) {
                // The log file is named after CoolManager.DeviceAddress, inside the Coolmanager
                // folder on external storage.
                File fichero = new File(tarjeta.getAbsolutePath() + File.separator + PATH_DIRECTORY, CoolManager.DeviceAddress);
                File tablaLog = new File(tarjeta.getAbsolutePath() + File.separator + PATH_DIRECTORY, "TableLog.txt");


                if (fichero.exists()) {


                    String[] datosFile;

                    String texto;

                    InputStreamReader archivo = new InputStreamReader(new FileInputStream(fichero));
                    BufferedReader br = new BufferedReader(archivo);
                    // TableLog.txt is rewritten from scratch on every load, not appended.
                    OutputStreamWriter archivoLogTable = new OutputStreamWriter(new FileOutputStream(tablaLog));

                    while (true) {
                        texto = br.readLine();

                        if (texto == null) {
                            break;
                        }
                        // Each line must hold at least eight dash-separated integers:
                        // yy-mm-dd-hh-mm-unit-status-temp. A bad line throws and stops reading the
                        // rest of the file.
                        datosFile = texto.split("-");

                        year = Integer.parseInt(datosFile[0]);
                        month = Integer.parseInt(datosFile[1]);
                        day = Integer.parseInt(datosFile[2]);
                        hour = Integer.parseInt(datosFile[3]);
                        minute = Integer.parseInt(datosFile[4]);
                        unit = Integer.parseInt(datosFile[5]);
                        status = Integer.parseInt(datosFile[6]);
                        Compressor = status & 0x01;
                        Lamp = (status >> 1) & 0x01;
                        Resistor = (status >> 2) & 0x01;
                        Fan = (status >> 3) & 0x01;
                        DoorOpen = (status >> 4) & 0x01;
                        temp = Integer.parseInt(datosFile[7]);
                        // The year is stored as two digits (24 becomes 2024), and the month is
                        // one-based, so it is shifted to Calendar's zero-based month.
                        dateFile = new GregorianCalendar(year + 2000, month - 1, day, hour, minute);


                        // Cloned per line so that each subtraction starts from now rather than
                        // piling up.
                        currentDate = (Calendar) dateNow.clone();

                        // 1=24 hours, 2=7 days, 3/4/5=1/3/6 months. Any other value leaves the
                        // start at now, so only entries stamped at this exact time pass.
                        switch (ClickedValue) {

                            case 1:
                                currentDate.add(Calendar.HOUR_OF_DAY, -24);
                                break;

                            case 2:
                                currentDate.add(Calendar.DAY_OF_YEAR, -7);
                                break;

                            case 3:
                                currentDate.add(Calendar.MONTH, -1);
                                break;

                            case 4:
                                currentDate.add(Calendar.MONTH, -3);
                                break;

                            case 5:
                                currentDate.add(Calendar.MONTH, -6);
                                break;

                        }

                        // Keeps entries between the window start and now, both inclusive; future
                        // stamps are dropped.
                        if ((dateFile.compareTo(dateNow) <= 0) && (dateFile.compareTo(currentDate) >= 0)) {

                            double graphTemp = selectUnitGradeValue(CoolManager.uCF, unit, temp);


                            temperatureModel.add(new TemperatureReport(
                                    new GregorianCalendar(year + 2000, month - 1, day, hour, minute)
                                            .getTime(), graphTemp));

                            archivoLogTable.write(numLog + "\t" + String.format("%02d", year) + "/" +
                                    String.format("%02d", month) + "/" + String.format("%02d", day) +
                                    "\t" + String.format("%02d", hour) + ":" +
                                    String.format("%02d", minute) + "\t" + graphTemp + degreeUnit +
                                    "\tCompressor:" + Compressor + "\tLamp:" + Lamp + "\tResistor:" + Resistor +
                                    "\tFan:" + Fan + "\tDoorOpen:" + DoorOpen + "\n");


                            numLog++;

                        }
                    }
                    // With no matching rows the handler gets message 7 and the empty table file is
                    // removed.
                    if (temperatureModel.isEmpty()) {
                        Message.obtain(FragmentLog.mHandler, 7).sendToTarget();
                        tablaLog.delete();
                    }
                    br.close();
                    archivoLogTable.close();
                }
            }
        } catch (Exception ex) {
            // Any failure, including a parse error, is only logged, and streams opened before it
            // stay unclosed.
            Log.e("Ficheros", "Error al leer fichero desde memoria interna");
        }
    }

    /********* Seleccion de la escala *******************/

    public double selectUnitGradeValue(boolean uCF, int unit, int temp) {

        double Value;
        //temperatura en Celsius, lo paso a escala Fahrenheit
        if (uCF && unit == 0) {
            Value = centigradeToF(fGet_Value_Temperature(unit, temp));
        }
        //temperatura en Fahrenheit, lo paso a escala Celsius
        else if (!uCF && unit == 1) {
            Value = fahrenheitToC(fGet_Value_Temperature(unit, temp));

        }
        //temperatura en Fahrenheit, lo dejo en Fahrenheit
        else if (uCF && unit == 1) {

            Value = fGet_Value_Temperature(unit, temp);
        }
        //temperatura en Celsius, lo dejo en Celsius
        else if (!uCF && unit == 0) {

            Value = fGet_Value_Temperature(unit, temp);

        } else {
            Value = 0;
        }
        return Value;
    }

    /******* Temp conversion Grade Celsius / Fahrenheit  *******/

    //Return the temperature corresponding to the index passed and the scale unit measure (DACunit)
    public double fGet_Value_Temperature(int DACunit, int iIndex) {

        int iFactor;
        int iSustractor;

        if (DACunit == 0) {
            //temperatura en Celsius
            iFactor = 5;
            iSustractor = 350;
        } else {
            //temperatura en Fahrenheit
            iFactor = 10;
            iSustractor = 310;
        }
        // Index 0 or above 171 gives a sentinel of 250.0. Celsius: index 100 gives (500-350)/10 =
        // 15.0; Fahrenheit: index 100 gives (1000-310)/10 = 69.0.
        return (iIndex <= 171) && (iIndex != 0) ? (double) (iIndex * iFactor - iSustractor) / 10 : 250.0;

    }

    //Change of Scale Degrees from Fahrenheit to Celsius
    public double fahrenheitToC(double Tf) {

        double Tc;

        // y=(x-32)*5/9
        Tc = (Tf - 32.0) * (5.0 / 9.0);

        // Celsius output snaps to steps of 0.5, e.g. 20.3 becomes 20.5.
        Tc = fRedondeo_1_decimal(Tc);
        return Tc;
    }

    //Change of Scale Degrees from Celsius to Fahrenheit
    public double centigradeToF(double Tc) {

        double Tf;
        // Parametros constantes para la conversion de Celsius a Fahrenheit.
        final double CtoF_SlopeDecimal = 1.8;
        final int CtoF_Offset = 32;

        // y=1.8*x+32
        Tf = CtoF_SlopeDecimal * Tc + CtoF_Offset;
        // Fahrenheit output is rounded to a whole degree, e.g. 15.0 C gives 59.0.
        Tf = fRedondeo_0_decimal(Tf);
        return Tf;
    }

    //Rounding to 0 decimals precision
    double fRedondeo_0_decimal(double fTemperatura_Promedio) {

        //1 si el valor original es negativo
        byte uFlagSigno = 0;

        //El valor de temperatura es negativo, lo convierto a positivo.
        if (fTemperatura_Promedio < 0.0d) {
            // Rounds the magnitude and restores the sign afterwards, so halves round away from
            // zero: -2.5 becomes -3.0.
            uFlagSigno = 1;
            //Convertir negativo a absoluto
            fTemperatura_Promedio = -1.0d * fTemperatura_Promedio;
        }

        //Separar parte entera del valor absoluto de temperatura
        int iPart_Int = (int) fTemperatura_Promedio;

        //Separar parte decimal e integral del valor
        double fPart_Decimal = fTemperatura_Promedio - iPart_Int;

        //Redondeo a enteros, 0 decimas de precision
        if (fPart_Decimal >= 0.50d) {
            // Decimal part 0.50 or more adds one to the integer part.
            fTemperatura_Promedio = 1.0d;
        } else { //fPart_Decimal < 0.50
            fTemperatura_Promedio = 0.0d;
        }

        //Sumar valor redondeado a la parte entera del valor
        fTemperatura_Promedio = fTemperatura_Promedio + iPart_Int;

        //Si valor de temperatura es negativo, lo devuelve a negativo.
        if (uFlagSigno == 1) {
            fTemperatura_Promedio = -1.0d * fTemperatura_Promedio;
        }
        return fTemperatura_Promedio;

    }

    //Rounding to 0.5 precision
    double fRedondeo_1_decimal(double fTemperatura_Promedio) {

        //1 si el valor original es negativo
        byte uFlagSigno = 0;

        //El valor de temperatura es negativo, lo convierto a positivo.
        if (fTemperatura_Promedio < 0.0d) {
            uFlagSigno = 1;
            //Convertir negativo a absoluto
            fTemperatura_Promedio = -1.0d * fTemperatura_Promedio;
        }

        //Separar parte entera del valor absoluto de temperatura
        int iPart_Int = (int) fTemperatura_Promedio;

        //Separar parte decimal e integral del valor
        double fPart_Decimal = fTemperatura_Promedio - iPart_Int;

        //Redondeo a enteros, y una sola parte decimal
        if (fPart_Decimal > 0.75d) {
            // Decimal part above .75 rounds up, above .25 becomes .5, otherwise .0: 3.8 becomes
            // 4.0, 3.75 becomes 3.5, 3.25 becomes 3.0.
            fTemperatura_Promedio = 1.0d;
        } else if (fPart_Decimal > 0.25d) {
            fTemperatura_Promedio = 0.5d;
        } else {
            fTemperatura_Promedio = 0.0d;
        }

        //Sumar valor redondeado a la parte entera del valor
        fTemperatura_Promedio = fTemperatura_Promedio + iPart_Int;

        //Si valor de temperatura es negativo, lo devuelve a negativo.
        if (uFlagSigno == 1) {
            fTemperatura_Promedio = -1.0d * fTemperatura_Promedio;
        }
        return fTemperatura_Promedio;
    }
}
