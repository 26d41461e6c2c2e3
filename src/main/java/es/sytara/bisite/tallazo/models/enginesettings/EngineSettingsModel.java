/*
 * Process-wide holder for the current EngineSettings, created lazily with double-checked locking;
 * the stored value starts null and each setEngineSettings call replaces it whole.
 */
package es.sytara.bisite.tallazo.models.enginesettings;

public class EngineSettingsModel {
    private static volatile EngineSettingsModel INSTANCE = null;
    private EngineSettings engineSettings;


    public static EngineSettingsModel getInstance(){
        if(INSTANCE == null){
            synchronized (EngineSettingsModel.class){
                if(INSTANCE == null){
                    INSTANCE = new EngineSettingsModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Refuses to build a second object once INSTANCE is already set.
     */
    private EngineSettingsModel(){
        if(INSTANCE != null){
            throw new IllegalStateException("Already Instantiate");
        }
    }

    public void setEngineSettings(EngineSettings engineSettings){
        this.engineSettings = engineSettings;
    }

    public EngineSettings getEngineSettings(){
        return engineSettings;
    }
}
