/*
 * An empty class that declares no fields, constructors or methods of its own.
 */
package com.pribetec.series_9apps.model;

public class Entry {
}
