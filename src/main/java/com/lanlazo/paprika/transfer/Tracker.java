package com.lanlazo.paprika.transfer;

/**
 * Has no members. TaskHandler only checks BaseTask.tracker for null.
 */
public interface Tracker
{
}
