/*
 * Interface declaring two methods that each accept an empty-view View argument.
 */
package com.ih.cbswallet.view;

import android.view.View;

public abstract interface EmptyViewMethodAccessor
{
  public abstract void setEmptyViewInternal(View emptyView);

  public abstract void setEmptyView(View emptyView);
}
