/*
 * Share outcome callbacks, Serializable so an instance can travel inside an Intent extra.
 */
package com.syrarel.yuetu.platform;

import java.io.Serializable;

public interface IShareListener extends Serializable {

    public void success(Object object);

    public void failure(Object object);

    public void cancel();
}
