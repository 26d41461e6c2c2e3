// Stand-in for the Skobbler/Telenav SKMaps SDK: voice advisor settings (no voice engine here; not kept).
package com.skobbler.ngx.navigation;

public class SKAdvisorSettings {

    public enum SKAdvisorType { TEXT_TO_SPEECH }

    public enum SKAdvisorLanguage { LANGUAGE_EN, LANGUAGE_ES, LANGUAGE_DE, LANGUAGE_FR }

    public void setAdvisorConfigPath(String path) {
    }

    public void setResourcePath(String path) {
    }

    public void setAdvisorType(SKAdvisorType type) {
    }

    public void setLanguage(SKAdvisorLanguage language) {
    }

    public void setAdvisorVoice(String voice) {
    }
}
