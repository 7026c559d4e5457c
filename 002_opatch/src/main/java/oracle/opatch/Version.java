/*
 * Holds one package-private constant with the release date string.
 */
package oracle.opatch;

class Version {
  static final String releaseDate = "March 17, 2012";
}
