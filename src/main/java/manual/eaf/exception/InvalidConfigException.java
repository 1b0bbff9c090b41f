/*
 * Unchecked exception for invalid configuration, built with or without a message.
 */
package manual.eaf.exception;

public class InvalidConfigException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public InvalidConfigException(){
		super();
	}
	public InvalidConfigException(String msg){
		super(msg);
	}
}
