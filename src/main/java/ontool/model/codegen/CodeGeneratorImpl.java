package ontool.model.codegen;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ontool.model.ClassModel;
import ontool.model.EffectorFieldModel;
import ontool.model.ExternalClassModel;
import ontool.model.FieldModel;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.SensorFieldModel;
import ontool.model.StateFieldModel;
import ontool.model.xml.XMLModelWriter;

import org.apache.log4j.Category;

/**
 * OnTool Code Generator. Generates OnTool code and compiles it.
 * The created classes extend mainly those defined in the <i>ontool.engine</i> package.
 */
public class CodeGeneratorImpl implements CodeGenerator{

    /**
     * The string corresponding to file separator. 
     * The value is OS dependent. (e.g. '/' for Unix-like systems)
     */            
    protected String 
    	S = java.io.File.separator,
    	PS = java.io.File.pathSeparator,
    	LS = System.getProperty("line.separator");
	
	/**
	 * The directory where files are written (based on the property 'codegen.work.dir').
	 * The files are written into a subdirectory named after the model.
	 */
	protected java.io.File workDir, packageDir;
	
	/**
	 * The model being generated.
	 */
	protected NetworkModel netModel;
	
	private String buffer;
	
	/**
	 * Each property has some code generation information, 
	 * such as directory where the coded will be generated.
	 */
	protected java.util.Properties props;
	
	private static Category cat = Category.getInstance(CodeGeneratorImpl.class);
	
	protected java.util.Date genDate = new java.util.Date();
	protected java.io.PrintWriter out;
	protected java.io.File file;
	protected String spaces = "                                            ";
	protected int indentSize = 4;
	protected int indent=0;
	protected boolean beginOfLine = true;

	protected List srcfiles = new ArrayList();

	/**
	 * Defines a property list containing variables in order to support code generation.
	 * Note: <i>codegen.work.dir</i> defines where code will be generated.
	 * @param props properties
	 */
	public void setProperties(java.util.Properties props){
		this.props = props;
	}

	/**
	 * Returns properties.
	 * @return properties
	 */
	public java.util.Properties getProperties(){ return props;}

    /**
     * Generates code based on a given model. This method must
     * be implemented by each code generation scheme. It must throw
     * a CodeGeneratorException if some error ocurred.
     * @param net network model. It's the actual Abstract Syntax Tree
     * that will be used to implement the model.
     * @exception CodeGeneratorException if failure.
     */
    public void generate(NetworkModel net)
    throws CodeGeneratorException {
		cat.info("generating code");
		netModel = net;
		defineWorkDir();
        srcfiles.clear();
        try {
            // generates base engine.
            createEngine(net);
            // generates page support
            Iterator pages = net.getChildren(PageModel.class).iterator();
            while (pages.hasNext()){
                PageModel pm = (PageModel) pages.next();
                createPageSupport(pm);
            } // while
            // generates internal class models
            
            Iterator internals = net.getChildren(InternalClassModel.class).iterator();
            while (internals.hasNext()){
                InternalClassModel icm = (InternalClassModel) internals.next();
                createIClassConstants(icm);
                createIClassSkel(icm);
                createIClass(icm);
            } // while
            // generates external class models
            Iterator externals = net.getChildren(ExternalClassModel.class).iterator();
            while (externals.hasNext()){
                ExternalClassModel icm = (ExternalClassModel) externals.next();
                createEClass(icm);
            } // while
            // generates corresponding XML file
            createXMLFile();
        } catch (java.io.IOException e){
        	raiseException("IO error",e);
        } catch (java.lang.ClassNotFoundException cnfe) {
           	raiseException("could not load external class", cnfe);
		} catch (Exception e){
            raiseException("unspecified error", e);
        } // catch
    } // generate

	/**
	 * This method is called to set the directory used to generate code.
	 * The individual code files are latter grouped into a package.
	 */
	protected void defineWorkDir()
	throws CodeGeneratorException {
		String workDirName = props.getProperty("codegen.work.dir");
		if (workDirName == null){
			raiseException("property codegen.work.dir not set");
		} // end if
		workDir = new File(workDirName);
		packageDir = new File(workDir, netModel.getName());
		// this ensure that work dir is defined (if not raise exception)
		workDir.mkdirs();	
		if (!workDir.canWrite()){
			raiseException("Base work dir '"+workDir+"' does not exist or is read-only");	
		} // end if
		if (packageDir.exists()){
			if (packageDir.isDirectory()){
				if (!packageDir.canWrite()){
					raiseException("Work dir '"+packageDir+"' exists but it's read-only");	
				} else {
					cat.info("work dir '"+packageDir+"' already exists and is writable");	
				} // end else
			} else {
				raiseException("Could not create work dir. Non-directory file '"+packageDir+"' exists");	
			} // end else
		} else {
			if (packageDir.mkdir()) {
				cat.debug("created work dir '"+packageDir+"'");				
			} else {
				raiseException("Could not create work dir '"+packageDir+"'. Unknown error.");	
			} // end else
		} // end else
	} // defineWorkDir
	
	/**
	 * Creates an exception and logs the event.
	 * @param m error message
	 */
	protected void raiseException(String m, Throwable t)
	throws CodeGeneratorException{
		CodeGeneratorException cge = new CodeGeneratorException(m,t);
		cge.fillInStackTrace();
		cat.error(m,t);
		throw cge;
	} // raiseException

	/**
	 * Creates and throws an exception.
	 * @param m error message
	 */
	protected void raiseException(String m)
	throws CodeGeneratorException{
		CodeGeneratorException cge = new CodeGeneratorException(m);
		throw cge;
	} // raiseException
	
	/**
	 * Compiles the code generated for the last model.
	 * This code must previously be generated by this code generator.
	 * It must throw a CodeGeneratorException if some error ocurrs.
	 * 
	 * @exception CodeGeneratorException if failure
	 * @see #generate(NetworkModel)
	 */
	public void compile()
	throws CodeGeneratorException{
		cat.info("compiling");

		try {
			String classpath = props.getProperty("codegen.class.path");
			if (classpath == null){
				raiseException("property codegen.class.path not set");	
			} // end if
			
			// sets the argument list needed to execute javac.
			List args = new ArrayList();
			args.add("-source");
			args.add("8");
			args.add("-classpath");
			args.add(classpath);
			args.add("-d");
			args.add(workDir.toString());

			// iterates added source paths
			Iterator srcIt = srcfiles.iterator();
			while (srcIt.hasNext()){
				args.add(srcIt.next().toString());
			} // while srcIt

			// logs the arguments passed
			{
				int idx = 0;
				Iterator argIt = args.iterator();
				while (argIt.hasNext()){
					cat.debug("arg["+(idx++)+"] = "+argIt.next());
				} // while argIt
			}
			// executes the compiler
			int ret = -1; 
			PrintStream pw = null;
			FilteredStream fs = null;
			PrintStream oldErr = System.err;
			try {
				fs = new FilteredStream(oldErr); 
				pw = new PrintStream(fs);
				System.setErr(pw);
				ret = com.sun.tools.javac.Main.compile((String[])args.toArray(new String[0]));
				
			} finally {
				System.setErr(oldErr);
			}
			cat.info("compilation result = "+ret);
			cat.debug(fs.getBuffer());
			this.buffer = fs.getBuffer();
			if (ret != 0){
				raiseException("could not compile generated sources (result code = "+ret+")");
			} // end if 
		} catch (CodeGeneratorException cge){
			throw cge;
		} catch (Throwable t){
			// captures any exception
			raiseException("UNEXPECTED ERROR (check log for details):"+t.getMessage(),t);
		} 
	} // compile

	public String getMessages(){
		return buffer;
	}
	
	public void setMessages(String m){
		this.buffer = m;
	}
	
	/**
	 * Cleans the files generated from the model.
	 * The cleaning depends on a previously generation
	 * of the code.
	 * @see #generate(NetworkModel)
	 */
	public void clean(){
		cat.info("cleaning");
		Iterator fileIt = srcfiles.iterator();
		while (fileIt.hasNext()){
			File file = (File) fileIt.next();
			if (!file.delete()){
				cat.warn("could not delete "+file);
			} // end if
		} // while 
	}
	
	/**
	 * Opens a file.
	 * @param fname file name.
	 * @exception IOException if failure.
	 */
	protected void open(String fname)
	throws IOException{
		file = new File(packageDir,fname);
		cat.debug("opening "+file);
		out = new java.io.PrintWriter(new java.io.BufferedWriter(new java.io.FileWriter(file)));
		beginOfLine=true;
		indent=0;
		srcfiles.add(file);
	}

	/**
	 * Increments indentation.
	 */
	protected void inc(){ indent++;}
	/**
	 * Decrements indentation.
	 */
	protected void dec(){ indent--;}
	
	/**
	 * Prints a string.
	 * @param s string
	 */
	protected void p(String s){
		if (beginOfLine)
			out.print(spaces.substring(0,indentSize*indent));
		out.print(s);
		beginOfLine=false;
	}
	
	/**
	 * Prints a string and a new line.
	 * @param s string
	 */
	protected void pl(String s){
		if (beginOfLine)
			out.print(spaces.substring(0,indentSize*indent));
		out.println(s);
		beginOfLine=true;
	}

	/**
	 * Prints a new line.
	 */
	protected void pl(){
		if (beginOfLine)
			out.print(spaces.substring(0,indentSize*indent));
		out.println();
		beginOfLine=true;
	} // pl

	/**
	 * Closes an open file.
	 * @exception IOException if failure.
	 */
	protected void close()
	throws IOException{
		out.flush();
		out.close();
	}
	
	/**
	 * Generates a header.
	 */
	protected void header(){
		pl("/**");
		pl(" * ****************** DO NOT EDIT THIS FILE **********************");
		pl(" * Automagically generated in "+genDate);
		pl(" * Code generator : $Id: CodeGeneratorImpl.java,v 1.1 2003/10/22 03:06:50 jdoe Exp $");
		pl(" * Written by Jane Doe");
		pl(" * ****************** DO NOT EDIT THIS FILE **********************");
		pl(" */");
		pl();
		pl("package "+netModel.getName()+";");
		pl();
		pl("import ontool.model.*;");
		pl("import ontool.engine.*;");
		pl("import org.apache.log4j.Category;");
		pl();
		// prints imports from model
		pl("// imports specified by the model [BEGIN]");
		Iterator importIt = netModel.getImports().iterator();
		while (importIt.hasNext()){			
			pl("import "+importIt.next()+";");
		} // while
		pl("// imports specified by the model [END]");
		pl();
	}

	//// Module output
	
	/**
	 * Creates an interface to access indexes of a given internal class.
	 * @param icm internal class model
	 * @exception IOException if failure.
	 * @todo verify if it's necessary to take into account extended classes.
	 */
	protected void createIClassConstants(InternalClassModel icm)
	throws IOException{
		open(icm.getName()+"Constants.java");
		header();
		pl("public interface "+icm.getName()+"Constants {");
		inc();
		icm.compileIndexes();
		// generates sensor indexes
		Iterator sensors = icm.getChildren(SensorFieldModel.class).iterator();
		while (sensors.hasNext()){
			FieldModel fm = (FieldModel) sensors.next();
			pl("int SENSOR_"+fm.getName()+" = "+fm.getIndex()+";");
		} // while
		// generates state indexes
		Iterator states = icm.getChildren(StateFieldModel.class).iterator();
		while (states.hasNext()){
			FieldModel fm = (FieldModel) states.next();
			pl("int STATE_"+fm.getName()+" = "+fm.getIndex()+";");			
		} // while
		// generates effector indexes
		Iterator effectors = icm.getChildren(EffectorFieldModel.class).iterator();
		while (effectors.hasNext()){
			FieldModel fm = (FieldModel) effectors.next();
			pl("int EFFECTOR_"+fm.getName()+" = "+fm.getIndex()+";");						
		} // while
		// generates function indexes
		Iterator functions = icm.getChildren(FunctionModel.class).iterator();
		while (functions.hasNext()){
			FunctionModel fm = (FunctionModel) functions.next();
			pl("int FUNCTION_"+fm.getName()+" = "+fm.getIndex()+";");			
		} // while
		dec();
		pl("}");
		close();
	} // createIClassConstants	

	/**
	 * Creates an abstract class with the basic support to implement
	 * an internal class.
	 * @param icm internal class model
	 * @exception IOException if failure.
	 * @todo verify if it's necessary to take into account extended classes.
	 */
	protected void createIClassSkel(InternalClassModel icm)
	throws IOException{
		open(icm.getName()+"Skel.java");
		header();
		pl("public abstract class "+icm.getName()+"Skel ");
		inc();
		// sequence of interfaces to be implemented 
		pl("extends InternalNetObjectImpl ");
		pl("implements "+icm.getName()+"Constants {" );
		pl();
		pl("public "+icm.getName()+"Skel(){");
		inc();
		pl("super();");		
		pl("ClassModel icm = Engine.getInstance().getClassModel(\""+icm.getName()+"\");");
		pl("__setModel(icm);");
		pl("__setName(Engine.getInstance().genName());");
		pl("__init();");
		dec();
		pl("}");
		// generates sensor access methods
		Iterator sensors = icm.getChildren(SensorFieldModel.class).iterator();
		while (sensors.hasNext()){
			FieldModel fm = (FieldModel) sensors.next();
			pl();
			pl("/**");
			pl(" * Gets a reference to the sensor '"+fm.getName()+"'.");
			pl(" * @return object referenced by this sensor");
			pl(" */");
			// read method
			pl("protected "+fm.getClassType().getName()+" read_"+fm.getName()+"(){");
			inc();
			pl("return ("+fm.getClassType().getName()+")"+
				"__getSensor(SENSOR_"+fm.getName()+");");
			dec();
			pl("}");
			// get method
			pl("public "+fm.getClassType().getName()+" get_"+fm.getName()+"(){");
			inc();
			pl("return ("+fm.getClassType().getName()+")"+
				"__removeSensor(SENSOR_"+fm.getName()+");");
			dec();
			pl("}");
			pl();
			pl("/**");
			pl(" * Sets the access mode for the object present in a sensor");
			pl(" * @param am access mode code");
			pl(" */");
			// access
			pl("public void access_"+fm.getName()+"(int am){");
			inc();
			pl("setSensorAccessMode(SENSOR_"+fm.getName()+", am);");
			dec();
			pl("}");
			pl("/**");
			pl(" * Gets the access mode of a given sensor");
			pl(" * @return code");			
			pl(" */");
			pl("public int access_"+fm.getName()+"(){");
			inc();
			pl("return getSensorAccessMode(SENSOR_"+fm.getName()+");");
			dec();
			pl("}");
		} // while sensors
		// generates state access methods
		Iterator states = icm.getChildren(StateFieldModel.class).iterator();
		while (states.hasNext()){
			FieldModel fm = (FieldModel) states.next();
			// read method
			pl("public "+fm.getClassType().getName()+" read_"+fm.getName()+"(){");
			inc();
			pl("return ("+fm.getClassType().getName()+")"+
				"__getState(STATE_"+fm.getName()+");");
			dec();
			pl("}");
			// get method
			pl("public "+fm.getClassType().getName()+" get_"+fm.getName()+"(){");
			inc();
			pl("return ("+fm.getClassType().getName()+")"+
				"__removeState(STATE_"+fm.getName()+");");
			dec();
			pl("}");
			// put method
			pl("public void put_"+fm.getName()+
				"("+fm.getClassType().getName()+" v){");
			inc();
			pl("__putState(STATE_"+fm.getName()+", v);");
			dec();
			pl("}");
		} // while states
		// generates effector access methods
		Iterator effectors = icm.getChildren(EffectorFieldModel.class).iterator();
		while (effectors.hasNext()){
			FieldModel fm = (FieldModel) effectors.next();
			// put method
			// note: this method is defined as protected. This means that 
			// only functions defined inside internal classes
			// can put objects on effectors.
			pl("protected void put_"+fm.getName()+
				"("+fm.getClassType().getName()+" v){");
			inc();
			pl("__putEffector(EFFECTOR_"+fm.getName()+", v);");
			dec();
			pl("}");
		} // while effectors
		// generates eval method
		pl("public void __eval(){");
		inc();
		pl("switch(getFunctionId()){");
		Iterator evalFunctions = icm.getChildren(FunctionModel.class).iterator();
		while (evalFunctions.hasNext()){
			FunctionModel fm = (FunctionModel) evalFunctions.next();
			pl("case FUNCTION_"+fm.getName()+":");
			inc();
			pl("eval_"+fm.getName()+"();");			
			pl("break;");
			dec();
		} // while
		pl("}");		
		dec();
		pl("}");
		// generates perform method
		pl("public void __perform(){");
		inc();
		pl("switch(getFunctionId()){");
		Iterator performFunctions = icm.getChildren(FunctionModel.class).iterator();
		while (performFunctions.hasNext()){
			FunctionModel fm = (FunctionModel) performFunctions.next();
			pl("case FUNCTION_"+fm.getName()+":");
			inc();
			pl("perform_"+fm.getName()+"();");			
			pl("break;");
			dec();
		} // while
		pl("}");				
		dec();
		pl("}");
		// generate abstract methods
		Iterator abstractFunctions = icm.getChildren(FunctionModel.class).iterator();
		while (abstractFunctions.hasNext()){
			FunctionModel fm = (FunctionModel) abstractFunctions.next();
			pl("abstract protected void eval_"+fm.getName()+"();");
			pl("abstract protected void perform_"+fm.getName()+"();");
		} // while

		dec();
		pl("}");
		close();
	} // createIClassSkel

	/**
	 * Creates a class based on the class skeleton.
	 * An existing file with the same name is overwritten.
	 * @param icm internal class model
	 * @exception IOException if failure.
	 * @todo verify if it's necessary to take into account extended classes.
	 */
	protected void createIClass(InternalClassModel icm)
	throws IOException{
		open(icm.getName()+".java");
		header();
		pl();
		pl("public class "+icm.getName());
		pl("    extends "+icm.getName()+"Skel {");
		inc();
		// generates constructor and calls skel constructor.
		pl("public "+icm.getName()+"(){");
		pl("    super();");
		pl("}");
		pl(icm.getClassBody()!=null?icm.getClassBody():"// empty body class");
		pl("public void __init(){");
		pl(icm.getInitImpl()!=null?icm.getInitImpl():"// empty");
		pl("}");
		pl("public void __clean(){");
		pl(icm.getCleanImpl()!=null?icm.getCleanImpl():"// empty");
		pl("}");
		// generates method implementation.
		Iterator functions = icm.getChildren(FunctionModel.class).iterator();
		while (functions.hasNext()){
			FunctionModel fm = (FunctionModel) functions.next();
			pl("protected void eval_"+fm.getName()+"(){");
			pl(fm.getMatchImpl()!=null?fm.getMatchImpl():"// empty");
			pl("}");
			pl("protected void perform_"+fm.getName()+"(){");
			pl(fm.getPerformImpl()!=null?fm.getPerformImpl():"// empty");
			pl("}");
		} // while
		dec();
		pl("}");
		close();
	} // createIClass
	
	public static Class loadClass(String cname, String cpath) 
	throws java.net.MalformedURLException, ClassNotFoundException, IOException {
		// transform path in token with path separator
		java.util.StringTokenizer st = new java.util.StringTokenizer(cpath, File.pathSeparator);
		java.util.Vector vector = new java.util.Vector(); 
		cat.debug("loadind class "+cname+" from classpth '"+cpath+"'");
		while (st.hasMoreTokens()) {
			String path = st.nextToken();
			cat.debug(" adding path '"+path+"'");
			File file = new File(path).getCanonicalFile(); 
			vector.add(file.toURL());
		} // end while
		java.net.URL[] aurl = (java.net.URL[]) vector.toArray(new java.net.URL[0]);
		java.net.URLClassLoader uc =  new java.net.URLClassLoader(aurl);
		return Class.forName(cname, false,uc);
	}
	
	/**
	 * Creates a class that has abstracts external 
	 * java objects.
	 * An existing file with the same name is overwritten.
	 * @param ecm external class model
	 * @exception Exception if failure.
	 */
	protected void createEClass(ExternalClassModel ecm) throws java.lang.Exception {
		// gets class path
		String cpath = props.getProperty("codegen.class.path");
		if (cpath == null){
			raiseException("property codegen.class.path not set");	
		} // end if
		// load class using the class path
		Class eclass =  loadClass(ecm.getExtClass(), cpath);
		if (eclass.isInterface()){
			createEClass_HAS_A(ecm, eclass);
		} else {
			if (!Modifier.isFinal(eclass.getModifiers())){
				createEClass_IS_A(ecm, eclass);
			} else {
				raiseException("external Java class '"+eclass.getName()+"' not supported (could " +
						   "not create adapter)");
			} // e1
		} // e1		
	} // createEClass
	
	/**
	 * Creates an adapter of type IS_A, ie, inherits the methods. 
	 * @param ecm external class model
	 * @exception Exception if failure.
	 */ 
	protected void createEClass_IS_A(ExternalClassModel ecm, Class eclass)
	throws java.lang.Exception 
	{
		if (eclass.isInterface()){
			raiseException("IS_A adapter can't use interface '"+eclass.getName()+"'");	
		} // end if
		if (Modifier.isFinal(eclass.getModifiers())){
			raiseException("IS_A adapter can't use final class '"+eclass.getName()+"'");	
		} // end if
		open(ecm.getName()+".java");
		header();
		pl();
		pl("public class "+ecm.getName()+" extends "+ecm.getExtClass());
		inc();
		// generates constructors
		pl("implements NetObject {");
		java.lang.reflect.Constructor[] cts = eclass.getConstructors();
		for (int i=0; i<cts.length; i++){
			int mod = cts[i].getModifiers();
			if (Modifier.isPublic(mod)){
				//generates header
				p("public "+ecm.getName()+"(");
				// generate main parameters
				Class[] params = cts[i].getParameterTypes();
				for (int j=0; j<params.length;j++){
				    p(((j>0)?",":"")+paramName(params[j])+" v"+j);
				} // fo
				pl(")");
				Class[] exs = cts[i].getExceptionTypes();
				if (exs.length > 0){
					inc();
					// generate exceptions
					p("throws ");
					for (int j=0; j<exs.length;j++){
						p(((j>0)?",":"")+exs[j].getName());
					} // fo					
					pl("{");
				} else {
					pl("{");
					inc();
				} // end else
				// generates call to superclass
				p("super(");
				for (int j=0; j<params.length;j++){
					p(((j>0)?",":"")+" v"+j);
				} // fo					
				pl(");");
				// generates call to _config
				pl("__config();");
				// generates close
				dec();
				pl("}");				
			} // end if
		} // end for i (constructor)
		genSupportMethods(ecm);
		// generates close
		pl("}");
		close();
	} // createEClass_IS_A

	public boolean hasSameSignature(Method m1, Method m2) {
		if (m1.getName().equals(m2.getName())){
			if (!m1.getReturnType().getName().equals(m2.getReturnType().getName())){
				return false;
			}
			Class [] p1 = m1.getParameterTypes();
			Class [] p2 = m2.getParameterTypes();
			if (p1.length != p2.length){
				return false;
			}
			for (int i=0; i<p1.length; i++){
				if (!p1[i].getName().equals(p2[i].getName())) {
					return false;
				}
			}
			Class [] e1 = m1.getExceptionTypes();
			Class [] e2 = m2.getExceptionTypes();
			if (e1.length != e2.length){
				return false;
			}
			for (int i=0; i<e1.length; i++){
				if (!e1[i].getName().equals(e2[i].getName())) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		} // end else
	} // hasSameSignature
	
	/**
	 * Creates an adapter of type HAS_A, ie, have the methods forwarded to 
	 * a private internal object. 
	 * @param ecm external class model
	 * @exception Exception if failure.
	 */ 
	protected void createEClass_HAS_A(ExternalClassModel ecm, Class eclass)
	throws java.lang.Exception {
		if (!eclass.isInterface()){
			raiseException("HAS_A adapter can't use non-interface '"+eclass.getName()+"'");	
		} // end if
		open(ecm.getName()+".java");
		header();
		pl();
		pl("public class "+ecm.getName()+" implements "+ecm.getExtClass()+", "+"NetObject {");
		inc();
		// generates methods, forwarding them to internal attribute
		Method [] methods = eclass.getDeclaredMethods();
		// list of forwarded methods 
		java.util.List mlist = new java.util.ArrayList();
		for (int i=0; i<methods.length; i++){
			Method m = methods[i];
			// tests if method is already forwarded
			{
				Iterator mIter = mlist.iterator();
				while (mIter.hasNext()){
					Method mi = (Method)mIter.next();
					if (hasSameSignature(m,mi)){
						// no action is taken for an already forwarded method
					} 
				}
			}
			mlist.add(m);
			Class ret = m.getReturnType();
			pl();
			pl("// forwarded method from interface "+ecm.getName());
			pl("//"+m);			
			p("public "+paramName(ret)+" "+m.getName()+"(");
			// generate main parameters
			Class[] params = m.getParameterTypes();
			for (int j=0; j<params.length;j++){
			    p(((j>0)?",":"")+paramName(params[j])+" v"+j);
			} // fo
			p(")");
			Class[] exs = m.getExceptionTypes();
			if (exs.length > 0){
				inc();
				// generate exceptions
				p("throws ");
				for (int j=0; j<exs.length;j++){
					p(((j>0)?",":"")+exs[j].getName());
				} // fo
				pl("{");
			} else {
				pl("{");
				inc();
			} // end else
			// generates return command if necessary
			if (!m.getReturnType().getName().equals("void")){
				p("return ");
			}
			// generates call to internal method and closes method description.
			p("instance."+m.getName()+"(");
			for (int j=0; j<params.length;j++){
				p(((j>0)?",":"")+" v"+j);
			} // fo					
			pl(");");
			dec();
			pl("}");				
		} // end for (i)
		// generates instance set/get methods and constructor
		pl("");
		pl("//////////////////////////////////////////////////////////////");
		pl("// Instance support ");
		pl();
		pl("private "+eclass.getName()+" instance;");
		pl("public "+eclass.getName()+" getInstance(){");
		inc();
		pl("return instance;");
		dec();
		pl("}");
		pl("public void setInstance("+eclass.getName()+" i){");
		inc();
		pl("instance = i;");
		dec();
		pl("}");
		pl("// Constructor #1");
		pl("public "+ecm.getName()+"("+eclass.getName()+" i){");
		inc();
		pl("instance = i;");
		pl("__config();");
		dec();		
		pl("}");
		pl("// Constructor #2");
		pl("public "+ecm.getName()+"(){");
		inc();
		pl("__config();");
		dec();		
		pl("}");		

		genSupportMethods(ecm);
		dec();
		pl("}");
		close();
	} // createEClass_HAS_A

	private String paramName(Class c) {
		if (c.isArray()) {
			return paramName(c.getComponentType()) + "[]"; 			
		}
		return c.getName();
	}

	
	/* appends the NetObject support methods */
	private void genSupportMethods(ClassModel cm) {
		pl();
		pl("//////////////////////////////////////////////////////////////");
		pl("// NetObject support methods");
		pl("private ClassModel __model = null;");
		pl("private ObjectContainer __container = null;");
		pl("private InternalNetObject __owner = null;");
		pl("private String __name = null;");
		pl();
		pl("private void __config(){");
		pl("    __defineModel();");
		pl("    __name = Engine.getInstance().genName();");
		pl("    __init();");
		pl("}");
		pl();
		pl("public ClassModel __getModel(){");
		pl("    return __model;");
		pl("}");
		pl();
		pl("public ObjectContainer __getContainer(){");
		pl("    return __container;");
		pl("}");
		pl();
		pl("public InternalNetObject __getOwner(){");
		pl("    return __owner;");
		pl("}");
		pl();
		pl("public String __getName(){");
		pl("    return __name;");
		pl("}");
		pl();
		pl("static protected final Category logger = Category.getInstance("+cm.getName()+".class);");
		pl("public void __setContainer(ObjectContainer p){");
		pl("    logger.info(\"Object \"+__getName()+\" set to container \"+((p==null)?\"null\":p.getContainerName()));");
		pl("    __container = p;");
		pl("}");
		pl();
		pl("public boolean equals(Object o){");
		pl("    return this == o;");
		pl("}");
		pl("public void __setOwner(InternalNetObject o){");
		pl("    __owner = o;");
		pl("}");
		pl();
		pl("private void __defineModel(){");
		pl("    __model = Engine.getInstance().getClassModel(\""+cm.getName()+"\");");		
		pl("}");
		pl("public void __init(){");
		pl(cm.getInitImpl()!=null?cm.getInitImpl():"// empty");
		pl("}");
		pl("public void __clean(){");
		pl(cm.getCleanImpl()!=null?cm.getCleanImpl():"// empty");
		pl("}");
		pl();
		pl("private boolean destroyed = false;");
		pl("protected NetObjectEventManager eventManager = NetObjectEventManager.getInstance();");
		pl("");
		pl("public void destroy() {");
		pl("    if (!destroyed) {");
		pl("        if (__getOwner() != null)");
		pl("            throw new NetObjectException(this, \"Owned objects can\u00b4t be destroyed\");");
		pl("        if (__getContainer() != null)");
		pl("            throw new NetObjectException(this, \"Placed objects can\u00b4t be destroyed\");");
		pl("\t    __clean();");
		pl("\t    destroyed = true;");
		pl("");
		pl("        if (eventManager.isNotify()) {");
		pl("            ObjectEvent event = ");
		pl("                new ObjectEvent(this, ObjectEvent.EV_DESTROY);");
		pl("            eventManager.notifyEvent(event);");
		pl("        }");
		pl("    }");
		pl("}");
		pl("public boolean isDestroyed() {");
		pl("    return destroyed;");
		pl("}");
		pl("public void finalize()");
		pl("throws Throwable {");
		pl("\tif (!destroyed)");
		pl("    \tdestroy();");
		pl("\tsuper.finalize();");
		pl("}");
	} // genSupportMethods
	
	/**
	 * Creates base classes for the engine object.
	 * In this application each class model generates
	 * a correspondent class in the engine.
	 * @param net network model.
	 * @exception IOException if failure.
	 */		
	protected void createEngine(NetworkModel net)
	throws IOException{
		open(net.getName()+".java");
        header();
		pl("public class "+net.getName()+" extends Engine {");
		inc();
		pl("public "+net.getName()+"(){");
		inc();
		pl("super();");
		dec();
		pl("}");
		pl("// overriden method from class Engine");
		pl("public void init(){");
		inc();
		pl(net.getInitImpl()!=null?net.getInitImpl():"// empty");
		dec();
		pl("}");	
		pl("// overriden method from class Engine");
		pl("public void clean(){");
		inc();
		pl(net.getCleanImpl()!=null?net.getCleanImpl():"// empty");
		dec();
		pl("}");	
		dec();
		pl("}");
		close();		
	} // createEngine
			
	/**
	 * Creates page support. Each PageSupport can setup 
	 * page. Ie., once the page is defined, a given PageSupport
	 * associated to the page is responsible to relate change 
	 * coverages from an externally defined place to an place associated
	 * to the page. This kind of placing must be made in the method
	 * init(). In this stage each place inside the model has already being 
	 * created. The method must be provided by the programmer, and must
	 * be programmed using the Java interface to define places.
	 * @param page page model.
	 * @exception IOException if failure.
	 */
	protected void createPageSupport(PageModel page)
	throws IOException{
		open(page.getName()+"Support.java");
		header();
		pl("public class "+page.getName()+"Support ");
		pl("    implements PageSupport {");
		inc();
		pl("private Page _page;");
		pl();
		pl("public void setPage(Page s){");
		pl("    _page = s;");
		pl("}");
        pl("public Place getPlace(String name){");
        pl("    Place[] places = _page.getPlaces();");
        pl("    for (int i=0; i<places.length; i++)");
        pl("        if (places[i].getName().equals(name))");
        pl("            return places[i];");
        pl("    throw new RuntimeException(\"Undefined place '\"+name+\"'\");");
        pl("}");     
		pl("// implemented method from interface PageSupport");
		pl("public void init(){");
		pl(page.getInitImpl()!=null?page.getInitImpl():"// empty");
		pl("}");	
		pl();
		pl("// implemented method from interface PageSupport");		
		pl("public void clean(){");
		pl(page.getCleanImpl()!=null?page.getCleanImpl():"// empty");
		pl("}");
		dec();
		pl("}");
		close();		
	} // createPageSupport

	/**
	 * Creates the corresponding XML file for later purposes.
	 * @exception IOException if failure.
	 */
	protected void createXMLFile()
	throws IOException
	{
		XMLModelWriter mw = new XMLModelWriter();
		java.io.File file = new File(packageDir,"model.xml"); 
		cat.debug("creating "+file);
		mw.setWriter( new java.io.PrintWriter(
            			new java.io.BufferedWriter(
            				new java.io.FileWriter(file))));
        mw.write(netModel);		
	} // createXMLFile

	public List getSrcfiles() {
		return srcfiles;
	}

	/**
	 * Output stream that collects everything written to it in a buffer.
	 */
	private static class FilteredStream extends FilterOutputStream {
		public FilteredStream(OutputStream aStream) {
			super(aStream);
		}

		private StringBuffer buffer = new StringBuffer();

		public void write(byte[] b) throws IOException {
			String aString = new String(b);
			buffer.append(aString);

		}

		public void write(byte[] b, int off, int len) throws IOException {
			String aString = new String(b, off, len);
			buffer.append(aString);

		}

		public String getBuffer() {
			return buffer.toString();
		}
	}


}
