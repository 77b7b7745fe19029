package com.lanlazo.paprika.transfer;

/**
 * Has no members. BaseTask passes its static config to each TaskHandler, which only checks it for
 * null.
 */
public interface TaskConfig
{
}
