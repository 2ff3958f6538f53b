package com.solledex.wallahamal.objects;

/**
 * The support form's answer to a sent message. Callers only wait for it to arrive, so no field is
 * read.
 */
public class SupportResponse {
}
