placeholder for the step plug-in: its classes stand in stubs/java (com.imohoo.shanpao)
