/*
 * Marker type for reply models: it adds no methods and only makes every implementation
 * Serializable.
 */
package baselibrary.karision.com.baselibrary.model;

import java.io.Serializable;

public interface IBaseModel extends Serializable {
}
