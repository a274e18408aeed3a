package com.garvetor.ULife.model.event;

/**
 * The user is blacklisted: show the black page.
 */
public class BlackPageEvent {
}
