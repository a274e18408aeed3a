/*
 * Unchecked, so a pose check can throw it to break off detection.
 */
package com.torrenex.sdk.exception;

/**
 * 动作检测中断，ModuleLiving捕获后结束本次检测
 */
public class PoseException extends RuntimeException {

    public PoseException(String message) {
        super(message);
    }
}
