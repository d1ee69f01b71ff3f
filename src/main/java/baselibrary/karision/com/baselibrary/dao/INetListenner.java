/*
 * Single callback that delivers one result model bound to IBaseModel.
 */
package baselibrary.karision.com.baselibrary.dao;

import baselibrary.karision.com.baselibrary.model.IBaseModel;

public interface INetListenner<T extends IBaseModel> {

    void onResult(T model);
}
