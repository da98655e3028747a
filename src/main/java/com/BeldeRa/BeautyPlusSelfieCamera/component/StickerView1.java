package com.BeldeRa.BeautyPlusSelfieCamera.component;

import android.content.Context;
import android.view.View;

public class StickerView1 extends View {
    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
    }

    public void setImagePath(String path) {
    }

    public void setInEdit(boolean isInEdit) {
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
