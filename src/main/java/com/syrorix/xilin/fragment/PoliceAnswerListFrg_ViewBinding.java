/*
 * Sets the fragment's list field to the RecyclerView found under police_answer_list in the
 * inflated layout and sets it back to null on unbind. The target is cleared on the first unbind,
 * so a second call throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.syrorix.xilin.R;

public class PoliceAnswerListFrg_ViewBinding implements Unbinder{
  private PoliceAnswerListFrg target;
  
  public PoliceAnswerListFrg_ViewBinding(PoliceAnswerListFrg target,View source){
   this.target = target;
   target.policeAnswerList = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.police_answer_list,"field \'policeAnswerList\'",RecyclerView.class);
  }
  
  @Override
  public void unbind(){
   PoliceAnswerListFrg target = this.target;
   if(target==null)throw new IllegalStateException("Bindings already cleared.");
   this.target = null;
   target.policeAnswerList=null;
 }
}
