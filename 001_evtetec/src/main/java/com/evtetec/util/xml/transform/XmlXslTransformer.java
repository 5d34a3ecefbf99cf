/*
 * Applies an XSL stylesheet to an XML document, each taken from a file or a string. The
 * getTransformedString methods return the output as a string and pass any exception on to the
 * caller. The transform methods write to a file, writer or output stream; on failure they print
 * the stack trace and return false. All paths end in the Source-based transform, which compiles
 * the stylesheet afresh on each call, and the class holds no state.
 */
package com.evtetec.util.xml.transform;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlXslTransformer {

	/**
	 * Protected, so instances come from newInstance or from a subclass.
	 */
	protected XmlXslTransformer() {
	}

	public static XmlXslTransformer newInstance() {
		return new XmlXslTransformer();
	}

	/**
	 * Both file readers are closed when the method exits, whether or not the transform succeeds.
	 */
	public String getTransformedString(File xslFile, File xmlFile)
			throws Exception {
		try (Reader xslReader = new FileReader(xslFile);
				Reader xmlReader = new FileReader(xmlFile)) {
			String parsedContents = getTransformString(xslReader, xmlReader);

			return parsedContents;
		}
	}

	/**
	 * Same as the file-and-file variant, except the XML comes from a string through a
	 * StringReader. Any exception, including one from opening xslFile, goes to the caller.
	 */
	public String getTransformedString(File xslFile, String xmlContents)
			throws Exception {
		Reader xslReader = new FileReader(xslFile);
		Reader xmlReader = new StringReader(xmlContents);
		String parsedContents = getTransformString(xslReader, xmlReader);

		return parsedContents;
	}

	public String getTransformedString(String xslContents, File xmlFile)
			throws Exception {
		Reader xslReader = new StringReader(xslContents);
		Reader xmlReader = new FileReader(xmlFile);
		String parsedContents = getTransformString(xslReader, xmlReader);

		return parsedContents;
	}

	public String getTransformedString(String xslContents, String xmlContents)
			throws Exception {
		Reader xslReader = new StringReader(xslContents);
		Reader xmlReader = new StringReader(xmlContents);
		String parsedContents = getTransformString(xslReader, xmlReader);

		return parsedContents;
	}

	/**
	 * Calls the Source-based transform directly rather than the boolean one, so a
	 * TransformerException reaches getTransformedString callers instead of becoming false. The
	 * result is whatever the StringWriter collected.
	 */
	private String getTransformString(Reader xslReader, Reader xmlReader)
			throws TransformerConfigurationException, TransformerException {
		Source xslSource = new StreamSource(xslReader);
		Source xmlSource = new StreamSource(xmlReader);
		// 创建输出的字符流
		StringWriter writer = new StringWriter();
		// 创建结果
		Result targetResult = new StreamResult(writer);

		transform(xslSource, xmlSource, targetResult);

		String parsedContents = writer.toString();

		return parsedContents;
	}

	/**
	 * Opening either file throws FileNotFoundException if, for example, it is missing; the catch
	 * turns that into false. Both readers are closed by try-with-resources.
	 */
	public boolean transform(File xslFile, File xmlFile, File resultFile) {
		try (Reader xslReader = new FileReader(xslFile);
				Reader xmlReader = new FileReader(xmlFile)) {
			Result result = new StreamResult(resultFile);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	/**
	 * The writer stays open after the call; the caller owns it.
	 */
	public boolean transform(File xslFile, File xmlFile, Writer writer) {
		try {
			Reader xslReader = new FileReader(xslFile);
			Reader xmlReader = new FileReader(xmlFile);
			Result result = new StreamResult(writer);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	/**
	 * The caller keeps ownership of the output stream; it is not closed here.
	 */
	public boolean transform(File xslFile, File xmlFile, OutputStream outputStream) {
		try {
			Reader xslReader = new FileReader(xslFile);
			Reader xmlReader = new FileReader(xmlFile);
			Result result = new StreamResult(outputStream);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	/**
	 * The transformer writes the result file through StreamResult(File). Any failure, including a
	 * missing xslFile, yields false.
	 */
	public boolean transform(File xslFile, String xmlContents, File resultFile) {
		try {
			Reader xslReader = new FileReader(xslFile);
			Reader xmlReader = new StringReader(xmlContents);
			Result result = new StreamResult(resultFile);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	public boolean transform(File xslFile, String xmlContents, Writer writer) {
		try {
			Reader xslReader = new FileReader(xslFile);
			Reader xmlReader = new StringReader(xmlContents);
			Result result = new StreamResult(writer);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	public boolean transform(File xslFile, String xmlContents,
			OutputStream outputStream) {
		try {
			Reader xslReader = new FileReader(xslFile);
			Reader xmlReader = new StringReader(xmlContents);
			Result result = new StreamResult(outputStream);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	public boolean transform(String xslContents, File xmlFile, File resultFile) {
		try {
			Reader xslReader = new StringReader(xslContents);
			Reader xmlReader = new FileReader(xmlFile);
			Result result = new StreamResult(resultFile);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	public boolean transform(String xslContents, File xmlFile, Writer writer) {
		try {
			Reader xslReader = new StringReader(xslContents);
			Reader xmlReader = new FileReader(xmlFile);
			Result result = new StreamResult(writer);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	public boolean transform(String xslContents, File xmlFile,
			OutputStream outputStream) {
		try {
			Reader xslReader = new StringReader(xslContents);
			Reader xmlReader = new FileReader(xmlFile);
			Result result = new StreamResult(outputStream);

			boolean isOk = transform(xslReader, xmlReader, result);

			return isOk;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	/**
	 * There is no try block here because failures during transformation are already caught in the
	 * Reader-based transform, which reports them as false.
	 */
	public boolean transform(String xslContents, String xmlContents,
			File resultFile) {
		Reader xslReader = new StringReader(xslContents);
		Reader xmlReader = new StringReader(xmlContents);
		Result result = new StreamResult(resultFile);

		boolean isOk = transform(xslReader, xmlReader, result);

		return isOk;
	}

	public boolean transform(String xslContents, String xmlContents,
			Writer writer) {
		Reader xslReader = new StringReader(xslContents);
		Reader xmlReader = new StringReader(xmlContents);
		Result result = new StreamResult(writer);

		boolean isOk = transform(xslReader, xmlReader, result);

		return isOk;
	}

	public boolean transform(String xslContents, String xmlContents,
			OutputStream outputStream) {
		Reader xslReader = new StringReader(xslContents);
		Reader xmlReader = new StringReader(xmlContents);
		Result result = new StreamResult(outputStream);

		boolean isOk = transform(xslReader, xmlReader, result);

		return isOk;
	}

	/**
	 * Wraps both readers as StreamSources. Any exception from compiling or running the stylesheet
	 * is printed and reported as false, and Boolean.TRUE and Boolean.FALSE unbox to the primitive
	 * return.
	 */
	private boolean transform(Reader xslReader, Reader xmlReader,
			Result targetResult) {
		try {
			Source xslSource = new StreamSource(xslReader);
			Source xmlSource = new StreamSource(xmlReader);

			transform(xslSource, xmlSource, targetResult);

			return Boolean.TRUE;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return Boolean.FALSE;
	}

	/**
	 * A new TransformerFactory and Templates are built on every call, so nothing is cached between
	 * transforms. newTemplates compiles the stylesheet, and its Transformer writes the result of
	 * applying it to xmlSource into targetResult.
	 */
	private void transform(Source xslSource, Source xmlSource, Result targetResult)
			throws TransformerConfigurationException, TransformerException {
		// 创建转换器工厂
		TransformerFactory tFactory = TransformerFactory.newInstance();
		// 编译xsl样式单
		Templates templates = tFactory.newTemplates(xslSource);
		// 创建转换器，借助xsl模板
		Transformer transformer = templates.newTransformer();
		// 开始转换
		transformer.transform(xmlSource, targetResult);
	}
}
