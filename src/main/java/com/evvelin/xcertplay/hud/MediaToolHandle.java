/*
 * Wraps a target object and two reflected methods, and turns feature-constant names into calls on
 * it. readIntField reads feature ids from public static int fields. set and invokeAndReport pass
 * these ids to the state method, while registerBinder calls the info method with a package name.
 * invokeAndReport prints a label=result line to standard output and classes the call as MISSING,
 * DONE or REFUSED.
 */
package com.evvelin.xcertplay.hud;

import android.os.Binder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;

/** Reflective handle on the BYD media manager with its setMediaState and setMediaInfo methods. */
public final class MediaToolHandle {
    public final Object target;
    public final Method setStateMethod;
    public final Method setInfoMethod;

    /**
     * Looks up public setMediaState(int, int, int) and setMediaInfo(int, int, byte[]) on owner. If
     * either is missing it throws NoSuchMethodException and no handle is built.
     */
    public MediaToolHandle(Object target, Class owner) throws NoSuchMethodException {
        this.target = target;
        Class[] setStateParams = {int.class, int.class, int.class};
        this.setStateMethod = owner.getMethod("setMediaState", setStateParams);
        Class[] setInfoParams = {int.class, int.class, byte[].class};
        this.setInfoMethod = owner.getMethod("setMediaInfo", setInfoParams);
    }

    /**
     * Takes methods already found by the caller, with no check of their parameters.
     */
    public MediaToolHandle(Object target, Method setState, Method setInfo) {
        this.target = target;
        this.setStateMethod = setState;
        this.setInfoMethod = setInfo;
    }

    /**
     * Reads a public static int constant. A missing class or field, or any other reflective error,
     * gives null instead of an exception.
     */
    public static Integer readIntField(String className, String fieldName) {
        Object result;
        try {
            Class cls = Class.forName(className);
            Field field = cls.getField(fieldName);
            result = Integer.valueOf(field.getInt(null));
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        java.lang.Object value = result;
        if (result instanceof FailureResult) {
            value = null;
        }
        return (Integer) value;
    }

    /**
     * Prints label=value, or label=ERR plus the described error, and returns DONE only when the
     * call returned an Integer equal to 0. A return of 0 prints x=0 and gives DONE; a return of 1
     * or a thrown error gives REFUSED.
     */
    public static ProbeOutcome reportResult(Object result, String label) {
        Throwable error = ResultUnwrap.exceptionOrNull(result);
        String stripped;
        if (error == null) {
            stripped = String.valueOf(result);
        } else {
            stripped = "ERR " + BydCarPlayCallTool.describeError(error);
        }
        String selector = label + "=" + stripped;
        System.out.println(selector);
        Object whenDone = 0;
        java.lang.Object value = result;
        if (result instanceof FailureResult) {
            value = null;
        }
        return ContentEquality.areEqual(value, whenDone) ? ProbeOutcome.DONE : ProbeOutcome.REFUSED;
    }

    /**
     * Uses device argument 1007 and ignores both a missing constant and any call error, so callers
     * cannot tell whether it took effect.
     */
    public void set(int value, String featureName) {
        Integer featureId = readIntField("android.hardware.bydauto.BYDAutoFeatureIds", featureName);
        if (featureId != null) {
            try {
                this.setStateMethod.invoke(this.target, 1007, featureId, value);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The spec supplies the class and field that hold the feature id, plus the device argument. An
     * unreadable constant returns MISSING without making any call; otherwise reportResult decides
     * between DONE and REFUSED.
     */
    public ProbeOutcome invokeAndReport(String label, BydFeatureSpec spec, int constant) {
        label.getClass();
        spec.getClass();
        String className = spec.className;
        String constVal = spec.fieldName;
        Object result;
        Integer featureId = readIntField(className, constVal);
        if (featureId != null) {
            try {
                result = this.setStateMethod.invoke(this.target, spec.deviceId, featureId, constant);
            } catch (Throwable th) {
                result = new FailureResult(th);
            }
            return reportResult(result, label);
        }
        ProbeOutcome missing = ProbeOutcome.MISSING;
        String selector = label + "=ERR no " + constVal;
        System.out.println(selector);
        return missing;
    }

    /**
     * Chooses arguments by the info method's parameter count: two parameters get the package name
     * and binder, any other count gets the package name only. Reflective errors propagate to the
     * caller.
     */
    public void registerBinder(Binder binder) throws IllegalAccessException, InvocationTargetException {
        binder.getClass();
        int length = this.setInfoMethod.getParameterTypes().length;
        if (length == 2) {
            this.setInfoMethod.invoke(this.target, "com.byd.mediacenter", binder);
        } else {
            this.setInfoMethod.invoke(this.target, "com.byd.mediacenter");
        }
    }
}
