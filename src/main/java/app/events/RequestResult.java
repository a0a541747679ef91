/*
 * Four constants classifying a request's outcome: success or one failure kind.
 */
package app.events;

public enum RequestResult {
  SUCCESS,
  SERVER_ERROR,
  NO_CONNECTIVITY,
  UNKNOWN_ERROR;
}
