-- Where CubridInitializer finds the crypto module's folder and the agent: one row.
CREATE TABLE ECHELON_AGENT_INFO (
	CLIENT_FOLDER VARCHAR(1024),
	AGENT_IP VARCHAR(255),
	AGENT_PORT VARCHAR(16)
);
