package ontool.model.codegen;

import java.util.Properties;

import ontool.model.NetworkModel;

/**
 * CodeGenerator Implementations are used to generate source code from a model and then
 * compile that code. The generate and compile processes are separate so that the 
 * source code can be modified before compiling.
 */
public interface CodeGenerator {

	/**
	 * Set the properties of the generator.
	 * @param properties Properties of the generator.
	 */
	public void setProperties(Properties properties);

	/**
	 * @return Properties of the generator.
	 */
	public Properties getProperties();

	/**
	 * Generate code for the model. If the model is incomplete or another error occurs
	 * during generation, a CodeGeneratorException is thrown.
	 * @param model Model to generate code for.
	 * @throws CodeGeneratorException
	 */
	public void generate(NetworkModel model) throws CodeGeneratorException;

	/**
	 * Compile the code that the generation process generated.
	 * @throws CodeGeneratorException
	 */
	public void compile() throws CodeGeneratorException;

	/**
	 * @return The messages that occured during the generate and compile methods.
	 */
	public String getMessages();

	/**
	 * Set the messages.
	 * @param newMessages new messages.
	 */
	public void setMessages(String newMessages);

	/**
	 * Clean up temporary files and object data.
	 */
	public void clean();
}
