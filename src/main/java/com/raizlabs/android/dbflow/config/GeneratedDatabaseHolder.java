package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The holder DBFlow's processor generates beside the _Database classes; FlowManager.init loads it
 * by this name. Written by hand in the generated form, as the processor is not run: converters
 * first, since the adapters take them from the holder when AppDatabaseTallazoEncrypted_Database
 * builds them.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    typeConverters.put(Date.class, new DateConverter());
    new AppDatabaseTallazoEncrypted_Database(this);
  }
}
