/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.zaltaria.tourism.models;

public class Event {
}
