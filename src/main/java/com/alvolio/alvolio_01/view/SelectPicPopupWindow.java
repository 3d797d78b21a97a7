package com.alvolio.alvolio_01.view;

import android.widget.PopupWindow;

/**
 * 选图片弹窗。调用处只声明了字段，没有用到任何成员。
 */
public class SelectPicPopupWindow extends PopupWindow {
}
