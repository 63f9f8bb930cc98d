package com.lorvinia.reusable.permissionUtils;

/**
 * What to do once every requested permission is granted.
 */
public abstract class Func {
    protected abstract void call();
}
