/*
 * Process-wide singleton that accumulates altitude statistics from a stream of readings: altitude
 * extremes, a measurement count, slope extremes clamped to ±100, cumulative ascent and descent,
 * and a rise/flat/down indicator. For each reading, setCurrentAltitude must run first, because it
 * shifts the previous value into lastAltitude. setCurrentSlope then derives the climb totals from
 * the difference between those two altitudes. A counter of consecutive readings without altitude
 * drives events on a serialized publish relay. Every stored altitude emits LOCATION_WITH_ALTITUDE
 * and restarts that counter. reset zeroes most statistics and nulls the count, so the next reading
 * reinitializes them.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

public class AltitudeModel {

    /**
     * Readings without altitude tolerated in a row before LOCATION_WITH_NO_ALTITUDE is emitted;
     * the event fires on the 11th consecutive miss and on each miss after it.
     */
    private static final int MAX_NUMBER_OF_LOCATIONS_WITH_NO_ALTITUDE = 10;
    /**
     * Slope bounds applied by setCurrentSlope, e.g. an input of 150 is stored as 100 and -130 as
     * -100.
     */
    private static final float MAX_SLOPE_ALLOWED = 100f;
    private static final float MIN_SLOPE_ALLOWED = -100f;
    /**
     * Values stored in currentClimb by setCurrentSlope, chosen by the sign of the latest altitude
     * difference.
     */
    public final static int CLIMB_FLAT = 0;
    public final static int CLIMB_RISE = 1;
    public final static int CLIMB_DOWN = 2;

    /**
     * volatile so the double-checked locking in getInstance never publishes a reference to a
     * partly built model.
     */
    private static volatile AltitudeModel INSTANCE = null;
    private Float initialAltitude;
    private Float lastAltitude;
    private Float currentAltitude;
    private Float maxAltitude;
    private Float minAltitude;
    /**
     * Null means no reading yet; setCurrentAltitude uses that to run its first-measurement
     * initialization, and reset puts it back to null.
     */
    private Integer measures;
    private Float currentSlope;
    private Float maxSlope;
    private Float minSlope;
    // Cota de altura del punto donde se registra la pendiente maxima subida
    private Float maxSlopeAltitude;
    // Distancia recorrida desde el inicio hasta el punto donde se alcanza la maxima pendiente
    private Float maxSlopeDistance;
    private Float totalClimbUp;
    private Float totalClimbDown;
    private Integer currentClimb;
    /**
     * Length of the current streak of readings without altitude; notifyCurrentAltitude sets it
     * back to zero.
     */
    private int countConsecutiveLocationsWithNoAltitude = 0;

    private SerializedRelay<AltitudeModelEvents, AltitudeModelEvents> altitudeModelBus;

    private AltitudeModel() {
        // Refuses a second construction while an instance is held, keeping getInstance the single
        // way to obtain the model.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
        PublishRelay<AltitudeModelEvents> relay = PublishRelay.create();
        this.altitudeModelBus = relay.toSerialized();
    }

    public static AltitudeModel getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from each creating a model.
        if (INSTANCE == null) {
            synchronized (AltitudeModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AltitudeModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Dropping the reference makes the next getInstance build a fresh model with all statistics
     * null and a new relay; subscribers of the old bus receive no further events.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Nulling measures makes the next setCurrentAltitude reinitialize extremes, slopes, climb
     * totals, lastAltitude and initial altitude from that reading. currentSlope becomes 0f rather
     * than null, so later setCurrentSlope calls take the already-initialized branch. Emits no
     * event.
     */
    public void reset() {
        this.measures = null;
        this.maxAltitude = 0f;
        this.minAltitude = 0f;
        this.currentAltitude = 0f;
        this.currentClimb = 0;
        this.totalClimbUp = 0f;
        this.currentSlope = 0f;
        this.maxSlope = 0f;
        this.minSlope = 0f;
        this.maxSlopeAltitude = 0f;
        this.maxSlopeDistance = 0f;
        this.initialAltitude = 0f;

        this.countConsecutiveLocationsWithNoAltitude = 0;
    }

    /**
     * Silent for misses 1 to 10 of a streak; miss 11 and every later consecutive miss emit
     * LOCATION_WITH_NO_ALTITUDE.
     */
    public void notifyCurrentAltitudeUnknown() {
        countConsecutiveLocationsWithNoAltitude++;
        if (countConsecutiveLocationsWithNoAltitude > MAX_NUMBER_OF_LOCATIONS_WITH_NO_ALTITUDE)
            altitudeModelBus.call(AltitudeModelEvents.LOCATION_WITH_NO_ALTITUDE);
    }

    /**
     * Emits FIRST_LOCATION_WITH_NO_ALTITUDE at once, regardless of the limit, and still adds to
     * the streak so it counts toward the later threshold.
     */
    public void notifyFirstAltitudeUnknown() {
        countConsecutiveLocationsWithNoAltitude++;
        altitudeModelBus.call(AltitudeModelEvents.FIRST_LOCATION_WITH_NO_ALTITUDE);
    }

    /**
     * Any reading with altitude ends the streak, so the limit is counted again from zero;
     * setCurrentAltitude calls this after storing each value.
     */
    public void notifyCurrentAltitude() {
        countConsecutiveLocationsWithNoAltitude = 0;
        altitudeModelBus.call(AltitudeModelEvents.LOCATION_WITH_ALTITUDE);
    }

    public Float getTotalClimbDown() {
        return totalClimbDown;
    }

    public void setTotalClimbDown(Float totalClimbDown) {
        this.totalClimbDown = totalClimbDown;
    }

    public Float getLastAltitude() {
        return lastAltitude;
    }

    public void setLastAltitude(Float lastAltitude) {
        this.lastAltitude = lastAltitude;
    }

    public Integer getMeasures() {
        return measures;
    }

    public void setMeasures(Integer measures) {
        this.measures = measures;
    }

    public Float getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(Float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public Float getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(Float minAltitude) {
        this.minAltitude = minAltitude;
    }

    public Float getCurrentAltitude() {
        return currentAltitude;
    }


    public void setCurrentAltitude(Float currentAltitude) {
        //Asignación del último valor de altura
        if (this.getCurrentAltitude() != null) {
            // After reset currentAltitude holds 0f, so this copies that placeholder; the
            // first-measurement branch below then replaces it with the new reading.
            this.setLastAltitude(this.getCurrentAltitude());
        } else {
            // On a fresh instance there is no predecessor, so the new value doubles as
            // lastAltitude and the slope step sees a zero difference.
            this.setLastAltitude(currentAltitude);
            this.currentAltitude=currentAltitude;
        }
        this.currentAltitude = currentAltitude;

        //Inicialización de las mediciones o variables calculadas con alturas si es preciso, o bien incrementar el contador de mediciones
        if (this.getMeasures() != null) {
            this.setMeasures(this.getMeasures() + 1);
        } else {
            // First reading, on a fresh instance or after reset: every extreme starts at this
            // value and both climb totals at zero, so later readings can only widen or add to
            // them.
            this.setMeasures(1);
            this.setMaxAltitude(currentAltitude);
            this.setMinAltitude(currentAltitude);
            this.setLastAltitude(currentAltitude);
            // Runs with lastAltitude already equal to the reading, so the difference is zero and
            // currentClimb becomes CLIMB_FLAT; because the difference is zero, the climb totals,
            // which are only set on the following lines, are not read.
            this.setCurrentSlope(0f);
            this.setMaxSlope(this.getCurrentSlope());
            this.setMinSlope(this.getCurrentSlope());
            this.setCurrentClimb(0);
            this.setTotalClimbDown(0f);
            this.setTotalClimbUp(0f);
            if (currentAltitude != null) {
                this.setInitialAltitude(currentAltitude);
            }
        }

        //Asignación de los valores máximos y mínimos de altura
        if (currentAltitude > this.getMaxAltitude()) {
            this.setMaxAltitude(currentAltitude);
        }

        // Example: readings 500, 510 and 495 leave maxAltitude 510, minAltitude 495 and measures
        // 3.
        if (currentAltitude < this.getMinAltitude()) {
            this.setMinAltitude(currentAltitude);
        }

        notifyCurrentAltitude();
    }

    public Integer getCurrentClimb() {
        return currentClimb;
    }

    public void setCurrentClimb(Integer currentClimb) {
        this.currentClimb = currentClimb;
    }

    public Float getTotalClimbUp() {
        return totalClimbUp;
    }

    public void setTotalClimbUp(Float totalClimbUp) {
        this.totalClimbUp = totalClimbUp;
    }

    public Float getCurrentSlope() {
        return currentSlope;
    }

    public void setCurrentSlope(Float currentSlope) {

        //forzamos un margen de pendiente entre +-100%
        if (currentSlope > MAX_SLOPE_ALLOWED) {
            currentSlope = MAX_SLOPE_ALLOWED;
        } else if (currentSlope < MIN_SLOPE_ALLOWED) {
            currentSlope = MIN_SLOPE_ALLOWED;
        }

        //Asignación del último valor de pendiente
        if (this.getCurrentSlope() != null) {
            this.currentSlope = currentSlope;
        } else {
            // currentSlope is null only on a fresh instance; the first slope seeds both extremes
            // and resets currentClimb before the sign test below sets it again.
            this.currentSlope = currentSlope;
            this.setMaxSlope(currentSlope);
            this.setMinSlope(currentSlope);
            this.setCurrentClimb(0);
        }

        //Asignación de los valores máximos y mínimos de pendiente
        if (this.getCurrentSlope() > this.getMaxSlope()) {
            this.setMaxSlope(this.getCurrentSlope());
        }
        if (this.getCurrentSlope() < this.getMinSlope()) {
            this.setMinSlope(this.getCurrentSlope());
        }

        //Calculo del desnivel de subida, descenso y del indicador de si está subiendo, descendiendo o plano
        float diff = this.getCurrentAltitude() - this.getLastAltitude();

        // Uses the pair stored by the latest setCurrentAltitude, so a second slope call for the
        // same reading adds the same difference again. Example: last 500 and current 503 give diff
        // 3, adding 3 to totalClimbUp and setting CLIMB_RISE; a following reading of 501 adds 2 to
        // totalClimbDown.
        if (diff > 0) {
            this.setTotalClimbUp(this.getTotalClimbUp() + Math.abs(diff));
            this.setCurrentClimb(AltitudeModel.CLIMB_RISE);
        }

        // Exact float equality, so any non-zero change, however small, counts as a rise or a
        // descent.
        if (diff == 0f) {
            this.setCurrentClimb(AltitudeModel.CLIMB_FLAT);
        }

        if (diff < 0) {
            this.setTotalClimbDown(this.getTotalClimbDown() + Math.abs(diff));
            this.setCurrentClimb(AltitudeModel.CLIMB_DOWN);
        }
    }

    public Float getMaxSlope() {
        return maxSlope;
    }

    public void setMaxSlope(Float maxSlope) {
        this.maxSlope = maxSlope;
    }

    public Float getMinSlope() {
        return minSlope;
    }

    public void setMinSlope(Float minSlope) {
        this.minSlope = minSlope;
    }

    public Float getMaxSlopeAltitude() {
        return maxSlopeAltitude;
    }

    public void setMaxSlopeAltitude(Float maxSlopeAltitude) {
        this.maxSlopeAltitude = maxSlopeAltitude;
    }

    public Float getMaxSlopeDistance() {
        return maxSlopeDistance;
    }

    public void setMaxSlopeDistance(Float maxSlopeDistance) {
        this.maxSlopeDistance = maxSlopeDistance;
    }

    public Float getInitialAltitude() {
        return initialAltitude;
    }

    public void setInitialAltitude(Float initialAltitude) {
        this.initialAltitude = initialAltitude;
    }

    public SerializedRelay<AltitudeModelEvents, AltitudeModelEvents> getAltitudeModelBus() {
        return altitudeModelBus;
    }

    /**
     * Replacing the relay leaves existing subscribers on the old one, where they receive no
     * further events from this model.
     */
    public void setAltitudeModelBus(SerializedRelay<AltitudeModelEvents, AltitudeModelEvents> altitudeModelBus) {
        this.altitudeModelBus = altitudeModelBus;
    }

    /**
     * Events carry no data, so subscribers read the current values back through the getters.
     */
    public enum AltitudeModelEvents {
        LOCATION_WITH_ALTITUDE,
        LOCATION_WITH_NO_ALTITUDE,
        FIRST_LOCATION_WITH_NO_ALTITUDE
    }
}
