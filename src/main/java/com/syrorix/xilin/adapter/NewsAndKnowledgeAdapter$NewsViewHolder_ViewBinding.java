/*
 * Fills the four view fields of a list row holder, one image and three text views, from the
 * matching ids of its item layout, and nulls them on unbind. Each lookup fails when its id is
 * missing or has another view type. unbind clears target first and throws IllegalStateException if
 * it is called a second time.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class NewsAndKnowledgeAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private NewsAndKnowledgeAdapter.NewsViewHolder target;

  public NewsAndKnowledgeAdapter$NewsViewHolder_ViewBinding(
      NewsAndKnowledgeAdapter.NewsViewHolder target, View source) {
    this.target = target;

    target.newsPic = Utils.findRequiredViewAsType(source, R.id.news_pic, "field 'newsPic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pubUser = Utils.findRequiredViewAsType(source, R.id.pub_user, "field 'pubUser'", TextView.class);
    target.broswerNum = Utils.findRequiredViewAsType(source, R.id.broswer_num, "field 'broswerNum'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsAndKnowledgeAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsPic = null;
    target.title = null;
    target.pubUser = null;
    target.broswerNum = null;
  }
}
