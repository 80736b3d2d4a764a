/*
 * Sets the fragment's list field to the XRecyclerView found under service_order_list in the
 * inflated layout and sets it back to null on unbind. The target is cleared on the first unbind,
 * so a second call throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SeekHelpOrderListFrg_ViewBinding implements Unbinder{
  private SeekHelpOrderListFrg target;
  
  public SeekHelpOrderListFrg_ViewBinding(SeekHelpOrderListFrg target,View source){
   this.target = target;
   target.serviceOrderList = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.service_order_list,"field \'serviceOrderList\'",XRecyclerView.class);
  }
  
  @Override
  public void unbind(){
   SeekHelpOrderListFrg target = this.target;
   if(target==null)throw new IllegalStateException("Bindings already cleared.");
   this.target = null;
   target.serviceOrderList=null;
 }
}
