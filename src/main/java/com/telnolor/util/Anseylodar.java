package com.telnolor.util;

/**
 * The picture loader that RecomAcAdapter creates for its rows; the rows show no picture, so it
 * loads none.
 */
public class Anseylodar {
}
