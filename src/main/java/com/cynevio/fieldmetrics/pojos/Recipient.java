package com.cynevio.fieldmetrics.pojos;

/** The recipient user of an inventory movement ("Recipient" of Movements); the same user record as Owner. */
public class Recipient extends Owner {
}
