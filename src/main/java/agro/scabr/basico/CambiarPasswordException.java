/*
 * Checked exception carrying a message; only this package can construct it.
 */
package agro.scabr.basico;

public class CambiarPasswordException extends Exception 
{
	CambiarPasswordException(String s) 
	{ 
			super(s); 
	}
}
