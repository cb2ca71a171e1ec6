/*
 * Stand-in for the codbking date picker (com.codbking.widget), which no registry serves here: what
 * the picker asks for; TYPE_ALL is the date together with the time of day.
 */
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL
}
