/*
 * Contract for converting one object, or a whole list, between types.
 */
package es.sytara.bisite.tallazo.models.mappers;

import java.util.List;

public interface IDataMapper<O, T> {
    public T transform(O model);
    public List<T> transform(List<O> models);
}
