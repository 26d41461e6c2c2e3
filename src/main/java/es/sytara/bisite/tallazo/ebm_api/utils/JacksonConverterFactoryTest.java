/*
 * Holds an unset package-visible Jackson converter factory field and nothing else.
 */
package es.sytara.bisite.tallazo.ebm_api.utils;

import retrofit2.converter.jackson.JacksonConverterFactory;

public class JacksonConverterFactoryTest {

    JacksonConverterFactory factory;

}
