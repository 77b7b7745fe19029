package com.lanlazo.paprika.transfer;

/**
 * Has no members. BaseTask passes its static config to each TaskHandler.
 */
public interface TaskConfig
{
}
