/*
 * Two states; their declared order gives NOT_READY ordinal 0 and READY ordinal 1.
 */
package app.state;

public enum ReadyState
{
	
    NOT_READY,
    
    READY;
    
}
