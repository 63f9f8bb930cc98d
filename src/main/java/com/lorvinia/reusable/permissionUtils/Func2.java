package com.lorvinia.reusable.permissionUtils;

import android.support.annotation.NonNull;

/**
 * What to do with the answer to a permission request, granted or not.
 */
public abstract class Func2 {
    protected abstract void call(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
