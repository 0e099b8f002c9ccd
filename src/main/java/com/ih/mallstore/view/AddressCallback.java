/*
 * Callback that hands back three AreaInfo choices: province, city and town.
 */
package com.ih.mallstore.view;

import com.ih.mallstore.bean.AreaInfo;

public interface AddressCallback {
    public void selectotListener(AreaInfo province,AreaInfo city,AreaInfo town);
}
