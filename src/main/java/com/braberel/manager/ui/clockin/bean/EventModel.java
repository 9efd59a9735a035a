package com.braberel.manager.ui.clockin.bean;

/** EventBus message of the clock-in screens: a field punch made in FieldClockActivity. */
public class EventModel {

    public enum Event {
        FieldClockInSuccess
    }

    private final Event event;

    public EventModel(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
