package com.lanlazo.paprika.transfer;

/**
 * Has no members; BaseTask.tracker is never set.
 */
public interface Tracker
{
}
