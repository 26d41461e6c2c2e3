/*
 * Writes each field of an incoming motor, EBM or battery message to the info log, one line per
 * field, under a tag for that message kind. The three methods are static, independent and keep no
 * state, and each only reads getters, never changing the message.
 */
package es.sytara.bisite.tallazo.utils;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.BatteryMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EBMMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.MotorMessage;

import me.everything.logger.Log;

public class LoggerPrinter {

    /**
     * Each {} in a pattern is filled with the getter's value, and a null message fails with
     * NullPointerException on the first getter.
     */
    public static void printMotorMessage(MotorMessage message){
        Log.i("Motor","[MOTOR][ASSIST] {}",message.getAssistLevel());
        Log.i("Motor","[MOTOR][TEMPERATURE] {}",message.getTemperature());
        Log.i("Motor","[MOTOR][SPEED] {}",message.getSpeed());
        Log.i("Motor","[MOTOR][CURRENT] {}",message.getCurrent());
        Log.i("Motor","[MOTOR][CADENCE] {}",message.getCadence());
        Log.i("Motor","[MOTOR][TORQUE] {}",message.getTorque());
        Log.i("Motor","[MOTOR][MAX CURRENT] {}",message.getMaxCurrent());
        Log.i("Motor","[MOTOR][MAX TORQUE] {}",message.getMaxTorque());
    }

    public static void printEBMMessage(EBMMessage message){
        Log.i("EBM","[EBM][ODOMETRY] {}",message.getOdometry());
        Log.i("EBM","[EBM][AUTONOMY] {}",message.getAutonomy());
        Log.i("EBM","[EBM][LIGHTS] {}",message.getLights());
        // getStatus() may be null, so the ternary logs N/A in that case; otherwise it boxes the
        // status's integer value, e.g. value 3 logs [EBM][STATUS] 3.
        Log.i("EBM","[EBM][STATUS] {}",message.getStatus()!=null?Integer.valueOf(message.getStatus().getValue()):"N/A");
    }

    public static void printBatteryMessage(BatteryMessage message){
        // Unit suffixes are literal text after the placeholder, so a voltage of 36.5 logs
        // [BATTERY][VOLTAGE] 36.5  V, with two spaces.
        Log.i("BATTERY","[BATTERY][VOLTAGE] {}  V",message.getVoltage());

        Log.i("BATTERY","[BATTERY][PERCENTAGE] {} %",message.getPercent());

        Log.i("BATTERY","[BATTERY][TEMPERATURE] {} ºC",message.getTemperature());

        // corriente que circula por la bateria
        Log.i("BATTERY","[BATTERY][CURRENT] {} %",message.getCurrent());

        //capacidad nominal
        Log.i("BATTERY","[BATTERY][NOMINAL CAPACITY] {}",message.getNominalCapacity());

        //capacidad actual
        Log.i("BATTERY","[BATTERY][CURRENT CAPACITY] {}",message.getCurrentCapacity());

        // veces que se ha cargado la bateria
        Log.i("BATTERY","[BATTERY][CYCLES] {}",message.getCycles());
    }

}
