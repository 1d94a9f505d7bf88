package com.ibm.as400.access;

/*
 * SUSTITUTO del host IBM i (stubs/): no es JTOpen. Clases y miembros de com.ibm.as400.access
 * que llama agro.scabr.basico.Usuario, sobre la base de datos H2 de stubs/host-sca.sql.
 */
public class ProgramParameter {

	private final byte[] inputData;
	private final int outputDataLength;
	private byte[] outputData;

	public ProgramParameter(byte[] inputData, int outputDataLength) {
		this.inputData = inputData;
		this.outputDataLength = outputDataLength;
	}

	byte[] getInputData() {
		return inputData;
	}

	void setOutputData(byte[] outputData) {
		this.outputData = java.util.Arrays.copyOf(outputData, outputDataLength);
	}

	public byte[] getOutputData() {
		return outputData;
	}
}
