/*
 * Keeps a running calorie total in a lazily created singleton and estimates calories for a time
 * span from speed and the active user's weight. setConsumedCalories and reset store a value and
 * emit CONSUMED_CALORIES on a serialized relay on every call, without comparing to the old value.
 * calculateCaloriesByTime only returns a number and leaves the total and the relay untouched, so
 * callers combine the two. The weight is read from the PreferencesManager captured when the
 * instance is first built.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.content.Context;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;

import java.util.concurrent.TimeUnit;

public class CaloriesModel {

    private Float consumedCalories;
    private static volatile CaloriesModel INSTANCE = null;
    private SerializedRelay<CaloriesModelEvents, CaloriesModelEvents> caloriesModelBus;
    private final PreferencesManager preferencesManager;

    public enum CaloriesModelEvents {
        CONSUMED_CALORIES,
    };

    private CaloriesModel(PreferencesManager preferencesManager) {
        // Blocks a second construction once INSTANCE is set, so only the first getInstance creates
        // the object.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
        this.consumedCalories = 0f;
        PublishRelay<CaloriesModelEvents> bus = PublishRelay.create();
        this.caloriesModelBus = bus.toSerialized();
        this.preferencesManager = preferencesManager;
    }


    /**
     * Double-checked locking on the volatile INSTANCE; the context is used only on first creation,
     * and later calls ignore it.
     */
    public static CaloriesModel getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CaloriesModel.class) {
                if (INSTANCE == null) {
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    INSTANCE = new CaloriesModel(preferencesManager);
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance(){
        if(INSTANCE!=null){
            INSTANCE = null;
        }
    }

    /**
     * Emits CONSUMED_CALORIES even if the total was already 0.
     */
    public void reset() {
        this.consumedCalories = 0f;
        caloriesModelBus.call(CaloriesModelEvents.CONSUMED_CALORIES);
    }


    public Float getConsumedCalories() {
        return consumedCalories;
    }

    public void setConsumedCalories(Float consumedCalories) {
        this.consumedCalories = consumedCalories;
        caloriesModelBus.call(CaloriesModelEvents.CONSUMED_CALORIES);
    }

    public static double calculateCaloriesByHearRate(int pulso, long tiempoTranscurrido) {
        // Metodo DICMO, AUN EN DESARROLLO

        double calculoKcal = 0.0;
        return calculoKcal;
    }

    /**
     * kcal = METs for the speed band × weight from preferences × hours. Example: at 20 km/h the
     * coefficient is 8; 1,800,000 ms is 0.5 h; 8 × 70 × 0.5 = 280. A speed of zero or below, or NaN,
     * leaves coe at 0.
     */
    public double calculateCaloriesByTime(long tiempo, float speed) {
        //Metabolic EQ = estas metaequivalencias determinan el coste energético de la actividad respecto al reposo. Es decir,
        // Una actividad de '4' METs tiene un coste energético 4 veces mayor a estar tumbado

        int coe = 0;
        // Each band's upper bound is exclusive: exactly 16 gives 6, exactly 22 gives 10, and 32 or
        // more gives 16.
        if (speed <= 0) {
            coe = 0;

        } else if (speed < 16) {
            coe = 4;

        } else if (speed < 19) {
            coe = 6;

        } else if (speed < 22) {
            coe = 8;

        } else if (speed < 25) {
            coe = 10;

        } else if (speed < 32) {
            coe = 12;

        } else if (speed >= 32) {
            coe = 16;
        }

        double calculoKcal = 0;

        // Any exception thrown inside leaves calculoKcal at 0, so the method returns 0 rather than
        // propagating it.
        try {
            //el tiempo en horas

            long tiempoTranscurrido = TimeUnit.MILLISECONDS.toSeconds(tiempo);
            float peso = preferencesManager.getPrefActiveUserWeight();
            double caloriasConsumidas = coe * peso * (tiempoTranscurrido / 60. / 60.);

            calculoKcal = caloriasConsumidas;
        } catch (Exception e) {
        }


        return calculoKcal;
    }

    public SerializedRelay<CaloriesModelEvents, CaloriesModelEvents> getCaloriesModelBus() {
        return caloriesModelBus;
    }

    public void setCaloriesModelBus(SerializedRelay<CaloriesModelEvents, CaloriesModelEvents> caloriesModelBus) {
        this.caloriesModelBus = caloriesModelBus;
    }
}
