package ontool.model.codegen;

import java.beans.Beans;
import java.io.IOException;
import java.util.Properties;

/**
 * CodeGeneratorFactory allows the client to choose which CodeGenerator implementation to
 * instantiate by changing the "codegen.class" property.
 */
public class CodeGeneratorFactory {

	/**
	 * These are shared static defaults. Each generator gets a Properties that uses these as
	 * defaults. Its own setProperty calls leave the factory unchanged, but keys it never sets
	 * still follow later changes made here.
	 */
	private static Properties props = new Properties();

	static {
		props.setProperty("codegen.class", "ontool.model.codegen.CodeGeneratorImpl");
	}

	/**
	 * Return the Factory's properties. Returns all of the properties that should be used
	 * by the Factory for configuration data.
	 * @return The Properties of this Factory.
	 */
	public static Properties getProperties() {
		// This is the shared object itself. Setting "codegen.class" here chooses the class for
		// later createInstance calls.
		return props;
	}

	/**
	 * Create an instance of a CodeGenerator Implementation. The prop "codegen.class"
	 * is used to determine which class to instantiate.
	 * @return Instance of the desired CodeGenerator interface.
	 */
	public static CodeGenerator createInstance()
		throws IOException, ClassNotFoundException {

		// instantiate the given class
		CodeGenerator cg = (CodeGenerator) Beans.instantiate(CodeGeneratorFactory.class.getClassLoader(), CodeGeneratorFactory.props.getProperty("codegen.class"));

		// set the properties of the generator
		cg.setProperties(new Properties(CodeGeneratorFactory.props));

		return cg;
	}

}
