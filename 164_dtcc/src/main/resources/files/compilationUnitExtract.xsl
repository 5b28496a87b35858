<?xml version="1.0" encoding="UTF-8"?>
<!-- The ANNOTATIONINFO of the compilation unit whose ID is the parameter id: the request for its annotated source. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" omit-xml-declaration="yes" indent="no"/>
	<xsl:param name="id"/>
	<xsl:template match="/">
		<xsl:copy-of select="(//COMPILATIONUNIT[normalize-space(ID) = $id]/ANNOTATIONINFO)[1]"/>
	</xsl:template>
</xsl:stylesheet>
