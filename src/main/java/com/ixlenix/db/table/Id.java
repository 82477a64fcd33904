/*
 * Subclass of this package's Property that adds no members, so it differs from Property only by
 * its type.
 */
package com.ixlenix.db.table;

public class Id extends Property {

}
