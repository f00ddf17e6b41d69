/*
 * Plot phases; callers pass the ordinal as an int, Start 0 and End 1.
 */
package com.gallezo.framework.DataAnalytics;

enum PlotState {
    Start,
    End,
}
