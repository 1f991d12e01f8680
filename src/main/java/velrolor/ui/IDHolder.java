/*
 * RecyclerView holder base that binds its annotated fields and listeners against itemView at
 * construction; subclasses fill the views in bindObject.
 */
package velrolor.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class IDHolder<T> extends RecyclerView.ViewHolder {
    public  IDHolder(View itemView) {
        super(itemView);
        Layout.bindClass(this, itemView);
    }

    protected Context getContext() { return itemView.getContext(); }
    public abstract void bindObject(T sender);
}
